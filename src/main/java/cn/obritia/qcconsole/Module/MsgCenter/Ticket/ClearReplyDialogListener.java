/*
 * Handles the clear-reply confirmation dialog: only the positive button empties the reply box of
 * the activity held by the owning ClearReplyClickListener, and the no button does nothing.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.DialogInterface;

class ClearReplyDialogListener implements DialogInterface.OnClickListener {
    final ClearReplyClickListener clickListener;

    ClearReplyDialogListener(ClearReplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.clickListener.activity.replyEditText.setText("");
        }

    }
}
