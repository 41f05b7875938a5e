package feature.blotter;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Order;

/** Which orders are linked to which ticket of a tickets section, by the ticket's order id. */
public class OrderLinks {

    private final Map<Long, Set<Order>> links = new ConcurrentHashMap<>();

    /** Links the order to the ticket with the id. */
    public void link(Order order, long ticketId) {
        if (order != null) {
            links.compute(ticketId, (id, orders) -> {
                Set<Order> set = orders != null ? orders : ConcurrentHashMap.newKeySet();
                set.add(order);
                return set;
            });
        }
    }

    /** Drops the link of the order to the ticket with the id; the ticket is forgotten with its last link. */
    public void unlink(Order order, long ticketId) {
        links.computeIfPresent(ticketId, (id, orders) -> {
            orders.remove(order);
            return orders.isEmpty() ? null : orders;
        });
    }

    /** The orders linked to the ticket with the id. */
    public Set<Order> linkedTo(long ticketId) {
        Set<Order> orders = links.get(ticketId);
        return orders == null ? Collections.emptySet() : Collections.unmodifiableSet(orders);
    }

    public void clear() {
        links.clear();
    }
}
