/*
 * Starts a preview of the ticket's attachments. It fetches each one's details with its own request
 * and lets AttachmentFetchCallback open the preview once all replies are in.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

class PreviewAttachClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    final int position;
    PreviewAttachClickListener(final TicketDetailActivity a, final int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        LoadingDialogUtil.showLoading(activity, null);
        // Cleared so that slots left from an earlier preview do not shift the new indices.
        activity.pendingPhotos.clear();

        final int size = activity.attachments.length();
        // The countdown is set to the full count before any request goes out, so an early reply
        // cannot reach zero too soon.
        activity.replyIndex = size;
        for (int i = 0; i < size; i ++) {
            final int index = i;
            // placeholder, replaced once the attachment is fetched
            activity.pendingPhotos.add("");

            ApiClient.getInstance().callApi(new PreviewAttachParams(this, index), new AttachmentFetchCallback(this, i));
        }
    }
}
