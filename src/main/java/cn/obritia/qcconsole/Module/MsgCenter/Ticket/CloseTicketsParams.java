/*
 * Builds the CloseTickets request; listener must be assigned first because CloseTicketIds reads it
 * back through this map.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.HashMap;

class CloseTicketsParams extends HashMap {

    final CloseTicketDialogListener listener;

    CloseTicketsParams(final CloseTicketDialogListener listener) {

        this.listener = listener;

        put("action", "CloseTickets");
        put("tickets", new CloseTicketIds(this));

    }

}
