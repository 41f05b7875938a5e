package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jclient.order.OcoScope;

import jutils.Sink;

/**
 * The groups the session's orders form: the one-cancels-all groups, and the orders a warning
 * filter takes.
 */
public class OrderGroups {
    private final ClientContext context;
    private final OcoGroups ocoGroups = new OcoGroups();

    public OrderGroups(ClientContext context) {
        this.context = context;
    }

    public OcoGroups ocoGroups() {
        return ocoGroups;
    }

    /** The session's orders the filter takes. */
    public List<Order> findWarningOrders(OrderFilter filter) {
        List<Order> result = new ArrayList<>();
        for (Order order : context.getOrderRegistry().getOrders()) {
            if (filter.comply(order)) {
                result.add(order);
            }
        }
        return result;
    }

    /** The one-cancels-all groups: orders of one group share its group name. */
    public class OcoGroups {

        /**
         * Visits the other orders of the order's group that are not done: all of them for a grouped
         * scope, only those not sent yet where each order is sent on its own, none for NONE.
         */
        public void forEachOrder(Order order, OcoScope scope, Consumer<Order> visitor) {
            String group = order.getGroupName();
            if (scope == OcoScope.NONE || group == null || group.isEmpty()) {
                return;
            }
            for (Order other : context.getOrderRegistry().getOrders()) {
                if (other != order && group.equals(other.getGroupName()) && !other.isComplete()
                        && (scope == OcoScope.ALL_OCO_GROUPED || !other.isTransmitted())) {
                    visitor.accept(other);
                }
            }
        }

        public void forEachOrder(Order order, OcoScope scope, Sink<Order> visitor) {
            forEachOrder(order, scope, (Consumer<Order>) visitor::accept);
        }
    }
}
