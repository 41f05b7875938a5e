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

    /** The order rows waiting for each contract (or combo) of a page restore, by contract id and exchange. */
    private final java.util.Map<jfix.ConidExchangePair, List<WatchlistSource>> waiting = new java.util.LinkedHashMap<>();

    /** Keeps the list of order rows that wait for the contract (the same list the caller fills). */
    public synchronized void track( jfix.ConidExchangePair contract, List<WatchlistSource> sources) {
        if ( contract != null && sources != null) {
            waiting.put( contract, sources);
        }
    }

    /** The contracts order rows wait for. */
    public synchronized java.util.Set<jfix.ConidExchangePair> keySet() {
        return new java.util.LinkedHashSet<>( waiting.keySet());
    }

    /** Hands over the order rows waiting for the contract and forgets them; an empty list when none wait. */
    public synchronized List<WatchlistSource> remove( jfix.ConidExchangePair contract) {
        List<WatchlistSource> sources = waiting.remove( contract);
        return sources != null ? sources : new ArrayList<>();
    }
}
