/*
 * Closes the new-ticket screen on the positive button (-1, DialogInterface.BUTTON_POSITIVE). Any
 * other button leaves it open.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final OpenTicketActivity activity;
    ExitDialogListener(final OpenTicketActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            activity.finish();
        }
    }
}
