/*
 * Handles two balance-related replies for the overview, telling them apart by their action field.
 * The estimated-consumption reply stores total_day and then calls loadBalance, so the balance
 * request is chained after it. The balance reply adds bonus and balance into totalCapital and
 * refreshes the balance display.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class SummaryResponseCallback implements JsonCallback {
    final AllOverviewFragment fragment;
    SummaryResponseCallback(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onResult(int rc, JSONObject json) throws JSONException {
        if (rc == ReturnCodes.SUCCESS) {
            // org.json's getString throws JSONException when a field is absent, and this method
            // passes that exception on to its caller.
            String answer = json.getString(Constants.ACTION);
            if ("GetEstimatedConsumptionResponse".equals(answer)) {

                fragment.totalConsumeDay = TextFormatUtil
                        .parseFloatSafe(json.getString("total_day"));
                fragment.loadBalance();
            }
            else if ("GetBalanceResponse".equals(answer)) {
                // For example, a bonus of "20.5" and a balance of "100" give a totalCapital of
                // 120.5.
                fragment.totalCapital = TextFormatUtil
                        .parseFloatSafe(json.getString("bonus"))
                        + TextFormatUtil.parseFloatSafe(json
                        .getString("balance"));

                fragment.refreshBalance();
            }
        }

    }
}
