/*
 * Handles the reply to a new-ticket submit. Success sets result code 1000 and closes the screen
 * for the caller. Failure keeps the screen open and shows the server message. The loading dialog
 * closes either way.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class SubmitTicketCallback implements JsonCallback{
    final OpenTicketActivity activity;
    SubmitTicketCallback(final OpenTicketActivity a) {
        activity = a;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        LoadingDialogUtil.dismissLoading();
        if (statusCode == ReturnCodes.SUCCESS) {
            activity.setResult(1000);

            activity.finish();
        } else {
            CommonUtils.showMessageToast(jsonObject);
        }
    }
}
