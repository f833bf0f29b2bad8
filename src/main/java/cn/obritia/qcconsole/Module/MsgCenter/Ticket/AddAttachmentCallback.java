/*
 * Handles the reply to an image upload on the ticket detail screen. On success it sends a second
 * API call that links the uploaded attachment to the ticket, and AddAttachmentResultCallback
 * receives that outcome. The loading dialog stays open across both calls. Only this upload-failure
 * branch or the result callback closes it.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AddAttachmentCallback implements JsonCallback{
    final TicketDetailActivity activity;
    AddAttachmentCallback(final TicketDetailActivity a) {
        activity = a;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        // Only a successful upload reply carries the attachment_id to link. That id becomes the
        // attachment field of the link request.
        if(statusCode == ReturnCodes.SUCCESS) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put(Constants.ACTION, "AddTicketAttachment");
            params.put("ticket", activity.ticketId);
            params.put("attachment",
                         JsonHelper.getStringOrEmpty(jsonObject, "attachment_id"));
            params.put("attachment_type", "jpeg");

            // The attachment name is built from the ticket id and the current time in epoch
            // milliseconds. The type is always sent as jpeg.
            final Date date = Calendar.getInstance().getTime();
            params.put("attachment_name",
                         activity.ticketId + date.getTime());

            // The result callback keeps a reference to this object so it can reach the activity.
            ApiClient.getInstance().callApi(params, new AddAttachmentResultCallback(this));
        } else {
            // A failed upload ends the loading and shows its message, as a failed link does.
            LoadingDialogUtil.dismissLoading();
            CommonUtils.showToast(activity.getActivity(), statusCode,
                          CommonUtils.getJsonString(jsonObject, "message"), Toast.LENGTH_LONG);
        }
    }
}
