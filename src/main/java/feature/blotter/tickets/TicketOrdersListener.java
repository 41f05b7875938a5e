package feature.blotter.tickets;

import jclient.Order;
import jclient.OrderListener;

/** Passes the session's order events on to a ticket hierarchy as row updates and removals. */
class TicketOrdersListener implements OrderListener {

    private final TicketHierarchy hierarchy;

    TicketOrdersListener(TicketHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    @Override
    public void onOrderAdded(Order order, boolean outside) {
        hierarchy.onRowUpdate(order, true);
    }

    @Override
    public void onOrderEvent(Order order, boolean fromServer) {
        hierarchy.onRowUpdate(order, false);
    }

    @Override
    public void onOrderRemoved(Order order) {
        hierarchy.onRowRemoved(order);
    }
}
