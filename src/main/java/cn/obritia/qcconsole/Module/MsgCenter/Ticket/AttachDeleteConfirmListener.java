/*
 * Runs the deletion once the user confirms, taking the attachment on the pager's current page.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.DialogInterface;

import org.json.JSONObject;

class AttachDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AttachDeleteClickListener parent;
    AttachDeleteConfirmListener(final AttachDeleteClickListener pe) {
        parent = pe;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one closes the dialog with no effect.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            final int position = parent.activity.pager.getCurrentItem();

            // Guards against a missing list or a page index past its end, for example page 2 with
            // only 2 attachments. The delete is then skipped silently.
            if(parent.activity.attaches == null || parent.activity.attaches.size() <= position) {
                //nothing
            } else {
                parent.activity.deleteAttachment((JSONObject) parent.activity.attaches.get(position), position);
            }
        }
    }
}
