/*
 * Reports the outcome of an unlock-ticket request with a short toast: the success message on
 * SUCCESS and the failure message for any other code. The CloseKeyboardListener it holds is not
 * read here.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class UnlockTicketCallback implements JsonCallback {
    final CloseKeyboardListener listener;

    UnlockTicketCallback(CloseKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        if (code == ReturnCodes.SUCCESS) {
            CommonUtils.showShortToast("解锁工单成功");
        } else {
            CommonUtils.showShortToast("解锁工单失败");
        }

    }
}
