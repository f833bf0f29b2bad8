/*
 * Fills the ticket detail's attachment bar from a list reply. It stores the array on the activity,
 * where the preview click later reads its length.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class AttachmentLoadCallback implements JsonCallback{
    final TicketDetailActivity activity;
    final int position;
    AttachmentLoadCallback(final TicketDetailActivity a, final int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        if(statusCode == ReturnCodes.SUCCESS) {
            // Replaces activity.attachments on success. On failure the earlier value is kept.
            activity.attachments = JsonHelper.getJsonArrayField(jsonObject, "attachment_set");

            if(activity.attachments == null) {
                // nothing
            } else {
                final int size = activity.attachments.length();
                for(int i = 0; i < size; i ++) {
                    activity.addAttachmentView(i, position);
                }

                // Added after the loop, so the add button sits after every attachment view. It is
                // skipped when the reply has no attachment_set.
                activity.addAddAttachmentButton(position);
            }
        } else {
            CommonUtils.showMessageToast(jsonObject);
        }
    }
}
