/*
 * Handles one page of recharge records from the server. In both outcomes it ends the fragment's
 * refresh state and dismisses the loading dialog. On success it appends the result to the
 * fragment's records; on failure it shows the server message as a toast and keeps the records
 * already loaded.
 */
package cn.obritia.qcconsole.Module.Payment;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class RechargeRecordsCallback implements JsonCallback {
    final PaymentHistoryListFragment fragment;

    RechargeRecordsCallback(PaymentHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, JSONObject result) {
        this.fragment.finishRefresh();
        if (code == ReturnCodes.SUCCESS) {
            // The first page replaces any records loaded before
            if (this.fragment.pageIndex == 0) {
                this.fragment.records.clear();
            }

            // pageIndex is read from the fragment at response time, so it must still name the page
            // this response belongs to.
            this.fragment.appendRecords(result);
        } else {
            CommonUtils.showToast(this.fragment.getActivity(), code, CommonUtils.getJsonString(result, "message"), 1);
        }

        LoadingDialogUtil.dismissLoading();
    }
}
