/*
 * Reports the result of the lock request that ReplyDraftMenuListener sends for admins when the
 * reply menu opens. SUCCESS shows a short toast saying the lock worked, and any other code shows
 * one saying it failed.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class LockTicketCallback implements JsonCallback {
    final ReplyDraftMenuListener listener;

    LockTicketCallback(ReplyDraftMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        if (code == ReturnCodes.SUCCESS) {
            CommonUtils.showShortToast("锁定工单成功");
        } else {
            CommonUtils.showShortToast("锁定工单失败");
        }

    }
}
