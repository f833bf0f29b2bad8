/*
 * Asks for confirmation before deleting the attachment shown in the preview pager. The deletion
 * itself happens only in AttachDeleteConfirmListener, which reaches the activity through this
 * listener.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class AttachDeleteClickListener implements View.OnClickListener {
    final PreviewTicketAttachActivity activity;
    AttachDeleteClickListener(final PreviewTicketAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QcViewUtil.showConfirmDialog(ResourceUtils.getString(R.string.askToDelAttach), activity.getActivity(),
                      new AttachDeleteConfirmListener(this));
    }
}
