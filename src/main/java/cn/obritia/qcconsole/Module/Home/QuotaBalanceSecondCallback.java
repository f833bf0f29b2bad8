/*
 * Takes the quota response for the quota and balance fragment, storing it in quotaJson, or an
 * empty JSONObject on any non-success code.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class QuotaBalanceSecondCallback implements JsonCallback {
	private final QuotaBalanceFragment fragment;

    QuotaBalanceSecondCallback(QuotaBalanceFragment quotaBalanceFragment) {
        this.fragment = quotaBalanceFragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            fragment.quotaJson = jsonobject;
        } else {
            fragment.quotaJson = new JSONObject();
        }

        // QuotaBalanceThirdCallback also calls updateQuotaList, so the list is rebuilt once for
        // each of the two responses, in whatever order they arrive.
        fragment.updateQuotaList();
    }
}
