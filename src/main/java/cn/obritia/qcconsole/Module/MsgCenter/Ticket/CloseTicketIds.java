/*
 * Holds one ticket id, reached through the owner's listener chain, as the CloseTickets tickets
 * list.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.ArrayList;

class CloseTicketIds extends ArrayList {

    final CloseTicketsParams owner;

    CloseTicketIds(final CloseTicketsParams owner) {

        this.owner = owner;

        add(owner.listener.clickListener.ticketId);
    }

}
