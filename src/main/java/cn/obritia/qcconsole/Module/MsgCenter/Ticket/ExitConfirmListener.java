/*
 * Closes the new-ticket screen only when the dialog's positive button is pressed, since -1 is
 * DialogInterface.BUTTON_POSITIVE.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener{
    final OpenTicketActivity activity;
    ExitConfirmListener(final OpenTicketActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            activity.finish();
        }
    }
}
