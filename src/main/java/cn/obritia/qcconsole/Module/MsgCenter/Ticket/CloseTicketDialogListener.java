package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.DialogInterface;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

class CloseTicketDialogListener implements DialogInterface.OnClickListener {
    final CloseTicketClickListener clickListener;

    CloseTicketDialogListener(CloseTicketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button sends CloseTickets for this ticket id. Any other button does
        // nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ApiClient.getInstance().callApi(new CloseTicketsParams(this), new CloseTicketCallback(this));
        }

    }
}
