package feature.blotter.tickets;

import java.util.function.Predicate;

import jclient.Order;
import jclient.OrderRow;

/** Finds the row of a ticket hierarchy's table that shows the child order. */
class NameMatchPredicate implements Predicate<OrderRow> {

    private final TicketHierarchy hierarchy;
    private final Order child;

    NameMatchPredicate(TicketHierarchy hierarchy, Order child) {
        this.hierarchy = hierarchy;
        this.child = child;
    }

    @Override
    public boolean test(OrderRow row) {
        return row != null && row.getOrder() != null
                && (row.getOrder() == child || row.getOrder().getOrderId() == child.getOrderId());
    }
}
