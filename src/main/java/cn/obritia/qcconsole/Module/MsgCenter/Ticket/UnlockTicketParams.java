/*
 * Builds the UnlockTicket request map, taking the ticket entry from the CloseKeyboardListener's
 * text field.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.HashMap;

class UnlockTicketParams extends HashMap {

    final CloseKeyboardListener listener;

    UnlockTicketParams(final CloseKeyboardListener listener) {
        this.listener = listener;

        put("action", "UnlockTicket");
        put("ticket", listener.text);

    }

}
