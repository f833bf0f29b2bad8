/*
 * Builds the AddTicketReply request map from a SendReplyClickListener, using its ticket id and the
 * reply box's current text.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.HashMap;

class AddReplyParams extends HashMap {

    final SendReplyClickListener listener;

    AddReplyParams(
            final SendReplyClickListener listener
    ) {

        this.listener = listener;

        put("action", "AddTicketReply");
        put("ticket", listener.ticketId);
        put("content", listener.activity.replyEditText.getText().toString());

    }

}
