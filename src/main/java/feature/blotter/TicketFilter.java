package feature.blotter;

import java.util.List;

import jclient.Order;

/**
 * Filters tickets by how much of their quantity was routed on, or is working, in the orders
 * routed from them (the ticket's child orders).
 */
public enum TicketFilter {
    ANY,
    NOT_ROUTED_AT_ALL,
    NOT_FULLY_ROUTED,
    ROUTED_ALL,
    NOT_WORKING_AT_ALL,
    NOT_FULLY_WORKING,
    WORKING_ALL,
    /** Accepted tickets with some quantity not routed yet. */
    ACCEPTED_UNROUTED_ANY,
    /** Accepted tickets with nothing routed yet. */
    ACCEPTED_UNROUTED_ALL;

    /** True when the ticket passes the filter. */
    public boolean comply(Order ticket) {
        if (this == ANY) {
            return true;
        }
        if (ticket == null || ticket.isEmpty()) {
            return false;
        }
        double total = quantity(ticket);
        double routed = 0;
        double working = 0;
        List<Order> children = ticket.getChildren();
        if (children != null) {
            for (Order child : children) {
                if (child.isCancelled() || child.isRejected()) {
                    continue;
                }
                routed += quantity(child);
                if (child.isWorking()) {
                    working += quantity(child);
                }
            }
        }
        boolean accepted = ticket.isActive();
        switch (this) {
            case NOT_ROUTED_AT_ALL:
                return routed <= 0;
            case NOT_FULLY_ROUTED:
                return routed > 0 && routed < total;
            case ROUTED_ALL:
                return total > 0 && routed >= total;
            case NOT_WORKING_AT_ALL:
                return working <= 0;
            case NOT_FULLY_WORKING:
                return working > 0 && working < total;
            case WORKING_ALL:
                return total > 0 && working >= total;
            case ACCEPTED_UNROUTED_ANY:
                return accepted && routed < total;
            case ACCEPTED_UNROUTED_ALL:
                return accepted && routed <= 0;
            default:
                return true;
        }
    }

    private static double quantity(Order order) {
        double value = order.getQuantity() == null ? 0 : order.getQuantity().toDouble();
        return Double.isNaN(value) ? 0 : Math.abs(value);
    }
}
