package pelbetec;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRegistry;

/**
 * Removes finished orders from the session's order registry, e.g. to clear the filled and
 * cancelled orders out of the order tables.
 */
public final class RemoveOrdersAction {

    private RemoveOrdersAction() {
    }

    /**
     * The orders that are finished in one of the chosen ways: filled, cancelled, or rejected or
     * inactive at the server.
     */
    public static List<Order> filter(List<Order> orders, boolean filled, boolean cancelled, boolean inactive) {
        List<Order> found = new ArrayList<>();
        if (orders == null) {
            return found;
        }
        for (Order order : orders) {
            if (Order.isEmpty(order)) {
                continue;
            }
            Order.Status status = order.getStatus();
            if ((filled && status == Order.Status.FILLED)
                    || (cancelled && status == Order.Status.CANCELLED)
                    || (inactive && (status == Order.Status.REJECTED || status == Order.Status.INACTIVE))) {
                found.add(order);
            }
        }
        return found;
    }

    /** Removes the orders from the session's order registry; its listeners drop their rows. */
    public static void remove(ClientContext context, List<Order> orders) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        OrderRegistry registry = (context != null ? context : ClientContext.getInstance()).getOrderRegistry();
        for (Order order : orders) {
            registry.remove(order);
        }
    }
}
