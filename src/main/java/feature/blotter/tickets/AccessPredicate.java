package feature.blotter.tickets;

import java.util.function.Predicate;

import jclient.OrderRow;

/** Finds the row of a ticket hierarchy's table whose order has the id. */
class AccessPredicate implements Predicate<OrderRow> {

    private final TicketHierarchy hierarchy;
    private final long id;

    AccessPredicate(TicketHierarchy hierarchy, long id) {
        this.hierarchy = hierarchy;
        this.id = id;
    }

    @Override
    public boolean test(OrderRow row) {
        return row != null && row.getOrder() != null && row.getOrder().getOrderId() == id;
    }
}
