/*
 * Builds a DescribeTicketAttachments request with verbose set to 1 for a single attachment, chosen
 * by index from the activity's attachments array. The attachment id is read when the map is built,
 * so the index is resolved against whatever array the activity holds at that moment.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.HashMap;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class PreviewAttachParams extends HashMap {

    final PreviewAttachClickListener previewAttachClickListener;

    final int index;

    PreviewAttachParams(final PreviewAttachClickListener previewAttachClickListener, final int index) {

        this.previewAttachClickListener = previewAttachClickListener;
        this.index = index;

        put("action", "DescribeTicketAttachments");
        put("ticket", previewAttachClickListener.activity.ticketId);
        put("verbose", 1);

        JSONObject attachmentInfo = JsonHelper.getJsonObjectAt(previewAttachClickListener.activity.attachments, index);

        put("attachment", JsonHelper.getStringOrEmpty(attachmentInfo, "attachment_id"));

    }
}
