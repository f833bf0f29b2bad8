/*
 * Takes the remaining-quota response for the quota and balance fragment, storing it in
 * quotaLeftJson, or an empty JSONObject on any non-success code.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class QuotaBalanceThirdCallback implements JsonCallback {
	private final QuotaBalanceFragment fragment;

    QuotaBalanceThirdCallback(QuotaBalanceFragment quotaBalanceFragment) {
        this.fragment = quotaBalanceFragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            fragment.quotaLeftJson = jsonobject;
        } else {
            fragment.quotaLeftJson = new JSONObject();
        }

        // Runs after each response, just as in QuotaBalanceSecondCallback, so the list reflects
        // whichever quota data has arrived so far.
        fragment.updateQuotaList();
    }
}
