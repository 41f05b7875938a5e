/*
 * Keeps this plugin bound to at most one embedded order ticket, as that ticket's event listener.
 * bind hands the ticket's current settings to processOrder with false, and each later ORDER event
 * passes them again with true. Binding another ticket first unbinds the old one.
 */
package feature.ticketownership;

import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.PersistentOrderTicketEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Ticket ownership in the embedded order ticket: the ticket's order is checked when bound and on
 * each order event, which may show the manual order time intro.
 */
final class OrderTicketOwnershipPlugin extends TicketOwnershipEntryPlugin<PersistentOrderTicket> implements WintabEventListener {
    private PersistentOrderTicket target;

    @Override
    public void bind(PersistentOrderTicket ticket) {
        if (target != null && target != ticket) {
            // Removing this listener from the replaced ticket first stops it from triggering
            // processOrder later.
            unbind(target);
        }
        target = ticket;
        if (ticket != null) {
            ticket.addListener(this);
            if (ticket.getSettings() != null) {
                processOrder(ticket.getSettings(), false);
            }
        }
    }

    @Override
    public void unbind(PersistentOrderTicket ticket) {
        if (ticket != null) {
            ticket.removeListener(this);
        }
        // Unbinding a ticket that is not the bound one only removes the listener and leaves target
        // set.
        if (ticket == target) {
            target = null;
        }
    }

    @Override
    public PersistentOrderTicket getTarget() {
        return target;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        // The local copy keeps the checks and the processOrder call on the same ticket.
        PersistentOrderTicket ticket = target;
        if (ticket != null && event instanceof PersistentOrderTicketEvent
                && ((PersistentOrderTicketEvent) event).getType() == PersistentOrderTicketEvent.Type.ORDER
                && ticket.getSettings() != null) {
            processOrder(ticket.getSettings(), true);
        }
    }
}
