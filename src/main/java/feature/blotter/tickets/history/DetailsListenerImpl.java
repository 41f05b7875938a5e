package feature.blotter.tickets.history;

import java.time.DayOfWeek;
import java.util.Set;

import jclient.Order;

/** Has the history panel show the ticket chosen, and ask again for it when the weekdays change. */
class DetailsListenerImpl implements DetailsListener {

    private final TicketHistoryPanel panel;
    private Order order;

    DetailsListenerImpl(TicketHistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onTicketSelected(Order order) {
        this.order = order;
        panel.onTicket(order);
    }

    /** The panel reads the tile's weekdays itself; a ticket shown is asked for again with them. */
    @Override
    public void onDaysChanged(Set<DayOfWeek> days) {
        if (order != null) {
            panel.onTicket(order);
        }
    }
}
