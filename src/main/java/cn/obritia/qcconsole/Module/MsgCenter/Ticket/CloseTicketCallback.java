/*
 * Handles the server's answer to the close-ticket request sent by CloseTicketDialogListener,
 * reaching the detail screen through that listener's CloseTicketClickListener.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class CloseTicketCallback implements JsonCallback {
    final CloseTicketDialogListener dialogListener;

    CloseTicketCallback(CloseTicketDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        // On success it empties the reply box, toggles the right menu and finishes mact. Any other
        // code shows a toast with the code and the response's message field, and the screen stays
        // open.
        if (code == ReturnCodes.SUCCESS) {
            this.dialogListener.clickListener.activity.replyEditText.setText("");
            this.dialogListener.clickListener.rightMenu.toggle();
            this.dialogListener.clickListener.mact.finish();
        } else {
            CommonUtils.showToast(this.dialogListener.clickListener.mact, code, JsonHelper.getStringOrEmpty(response, "message"), 1);
        }

    }
}
