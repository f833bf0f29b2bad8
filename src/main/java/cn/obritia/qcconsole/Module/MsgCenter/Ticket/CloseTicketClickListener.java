/*
 * Starts the ticket-closing flow: a click shows a confirmation dialog on mact, and its close
 * button goes to CloseTicketDialogListener, which sends the request with a CloseTicketCallback.
 * That callback reads activity, mact and rightMenu from this listener once the server answers.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.app.AlertDialog;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class CloseTicketClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    final TicketDetailActivity mact;
    final String ticketId;
    final SlidingMenu rightMenu;

    CloseTicketClickListener(TicketDetailActivity activity, TicketDetailActivity mact, String ticketId, SlidingMenu rightMenu) {
        this.activity = activity;
        this.mact = mact;
        this.ticketId = ticketId;
        this.rightMenu = rightMenu;
    }

    /**
     * The cancel button has no listener, so dismissing the dialog this way sends nothing.
     */
    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(this.mact))
                .setIcon(null)
                .setTitle(CommonUtils.getString3(R.string.message_to_close))
                .setPositiveButton(
                        CommonUtils.getString3(R.string.close),
                        new CloseTicketDialogListener(this))
                .setNegativeButton(CommonUtils.getString3(R.string.cancel), null)
                .create().show();
    }
}
