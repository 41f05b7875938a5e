package trader.permticket.embed;

import trader.configuration.TicketConfiguration;

/** Refreshes a persistent ticket when its display settings change. */
class TicketConfiguration2 implements TicketConfiguration {
    private final PersistentOrderTicket ticket;

    TicketConfiguration2(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onConfigurationChanged() {
        ticket.refresh();
        ticket.requestResize();
    }
}
