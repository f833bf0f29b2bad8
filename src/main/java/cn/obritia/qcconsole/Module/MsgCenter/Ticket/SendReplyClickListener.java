/*
 * Shows a loading dialog and disables the close button around an AddReply request, and
 * SendReplyCallback undoes both once a result arrives.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.annotation.TargetApi;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sends the reply box content as a new reply to the ticket.
 */
class SendReplyClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    final String ticketId;
    final SlidingMenu rightMenu;
    final TicketDetailActivity mact;

    SendReplyClickListener(TicketDetailActivity activity, String ticketId, SlidingMenu rightMenu, TicketDetailActivity mact) {
        this.activity = activity;
        this.ticketId = ticketId;
        this.rightMenu = rightMenu;
        this.mact = mact;
    }

    @Override
    @TargetApi(16)
    public void onClick(View view) {
        LoadingDialogUtil.showLoading(
                activity.getActivity(), null);
        ApiClient.getInstance().callApi(
                new AddReplyParams(this),
                new SendReplyCallback(this));
        // This keeps closeButton unusable until SendReplyCallback runs, which re-enables it for
        // every result code.
        activity.closeButton.setEnabled(false);
    }
}
