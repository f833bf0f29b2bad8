/*
 * Builds the LockTicket request map, naming the ticket by the id held in the
 * ReplyDraftMenuListener.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.HashMap;

class LockTicketParams extends HashMap {

    final ReplyDraftMenuListener listener;

    LockTicketParams(final ReplyDraftMenuListener listener) {
        this.listener = listener;

        put("action", "LockTicket");
        put("ticket", listener.ticketId);

    }

}
