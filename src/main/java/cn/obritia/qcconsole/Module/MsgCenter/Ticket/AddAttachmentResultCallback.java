/*
 * Finishes the two-step attachment upload. It closes the loading dialog opened for the upload and
 * reports a failure with the server message. On success it tells the user, marks the ticket as
 * having attachments and rebuilds the attachment bar from the server. It reaches the activity
 * through the AddAttachmentCallback that created it.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.widget.Toast;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class AddAttachmentResultCallback implements JsonCallback{
    final AddAttachmentCallback parent;
    AddAttachmentResultCallback(final AddAttachmentCallback p) {
        parent = p;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        // Dismissed before branching, so both outcomes end the loading state.
        LoadingDialogUtil.dismissLoading();

        if(statusCode != ReturnCodes.SUCCESS) {
            CommonUtils.showToast(parent.activity.getActivity(),
                          statusCode,
                          CommonUtils.getJsonString(jsonObject, "message"),
                          Toast.LENGTH_LONG);
        } else {
            // On success the toast comes first. The cached ticket's attachment_count is then
            // raised from 0 to 1 only, so a ticket already at 3 stays at 3.
            CommonUtils.showToast(parent.activity.getActivity(),
                          statusCode,
                          ResourceUtils.getString(R.string.toastAttachUploaded),
                          Toast.LENGTH_LONG);

            //update current ticket attachment count
            if( JsonHelper.getIntOrDefault(parent.activity.ticket, "attachment_count") == 0) {
                //add attach num
                JsonHelper.putJsonQuietly(parent.activity.ticket, "attachment_count", 1 );
            }
            // remove the current and reload
            parent.activity.attachmentBar.removeAllViews();
            // Clearing the bar and then reloading rebuilds it from the server's list, so the new
            // attachment appears without duplicating views that were already shown.
            parent.activity.loadAttachments(parent.activity.ticketId);
        }
    }
}
