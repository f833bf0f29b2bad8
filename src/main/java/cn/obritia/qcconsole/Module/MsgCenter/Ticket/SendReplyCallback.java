/*
 * Finishes a send-reply request started by SendReplyClickListener.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class SendReplyCallback implements JsonCallback {
    final SendReplyClickListener clickListener;

    SendReplyCallback(SendReplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        // On success it empties the box, removes the ticket's cached draft and toggles the menu
        // before calling mact.createResourceReceiver. On failure the text and the draft stay, so
        // the user can try again.
        if (code == ReturnCodes.SUCCESS) {
            this.clickListener.activity.replyEditText.setText("");
            this.clickListener.activity.removeCache(this.clickListener.ticketId);
            this.clickListener.rightMenu.toggle();

            this.clickListener.mact.createResourceReceiver();
        } else {

            CommonUtils.showToast(this.clickListener.mact, code, JsonHelper.getStringOrEmpty(response, "message"), 1);
        }

        // This runs for every code and undoes the loading dialog and the disabled close button
        // that the click listener set.
        LoadingDialogUtil.dismissLoading();
        this.clickListener.activity.closeButton.setEnabled(true);
    }
}
