package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.view.View;

/**
 * Admin only: a tap on the ticket owner's line closes the ticket screens with result 2000 and the
 * owner's email and id, so home goes on working as that user (ApiClient.ownerId).
 */
class WorkAsOwnerClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;

    WorkAsOwnerClickListener(final TicketDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("ticketUserEmail", activity.lastContent);
        data.putExtra("ticketUserId", activity.ownerUserId);
        activity.setResult(2000, data);
        activity.finish();
    }
}
