/*
 * Takes the consumption response for the quota and balance fragment, storing the JSON on success
 * or an empty JSONObject on any other code.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class QuotaBalanceFirstCallback implements JsonCallback {
	private final QuotaBalanceFragment fragment;

    QuotaBalanceFirstCallback(QuotaBalanceFragment quotaBalanceFragment) {
        this.fragment = quotaBalanceFragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            fragment.consumptionJson = jsonobject;
        } else {
            // A failure replaces the earlier data with an empty object, so refreshChart redraws
            // from nothing instead of from stale consumption.
            fragment.consumptionJson = new JSONObject();
        }
        fragment.refreshChart();
    }
}
