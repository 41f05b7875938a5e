/*
 * Tests OrderRegistry through a listener that logs every callback as text, so each test can
 * compare the exact order of events. A new order fires onOrderAdded and then onChange with isNew
 * true. Adding another order with a known id fires only onChange with isNew false and keeps one
 * entry. Discarding an order moves it to the inactive set and fires onOrderRemoved.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** The session's orders as its registry keeps them and tells its listeners. */
class OrderRegistryTest {

    private final ClientContext context = new ClientContext(null);
    private final OrderRegistry registry = context.getOrderRegistry();
    private final List<String> heard = new ArrayList<>();

    private Order order(long id, int conid) {
        Order order = new Order(new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(id);
        return order;
    }

    {
        // Registered in an instance initializer, so every test starts with the listener attached
        // to its own fresh registry.
        registry.addListener(new OrderListener() {
            @Override public void onOrderAdded(Order o) { heard.add("added " + o.getOrderId()); }
            @Override public void onChange(Order o, boolean isNew) { heard.add("change " + o.getOrderId() + " " + isNew); }
            @Override public void onOrderRemoved(Order o) { heard.add("removed " + o.getOrderId()); }
        });
    }

    @Test
    void knownOrderAddedAgainIsAChangeNotANewOrder() {
        Order first = order(7, 8314);
        registry.add(first);
        // A separate Order object with the same id 7 is treated as an update to the order already
        // known.
        registry.add(order(7, 8314));

        assertEquals(List.of("added 7", "change 7 true", "change 7 false"), heard);
        assertEquals(1, registry.size());
    }

    @Test
    void removedOrderIsKeptAsInactiveAndListenersHear() {
        Order order = order(9, 8314);
        registry.add(order);
        registry.discardOrder(9);

        assertNull(registry.findOrder(9));
        // findInactive returns the very object that was discarded.
        assertSame(order, registry.findInactive(9));
        assertEquals("removed 9", heard.get(heard.size() - 1));
    }

    @Test
    void ordersAreFoundByContract() {
        registry.add(order(1, 8314));
        registry.add(order(2, 272093));

        // Only order 2 was added with contract id 272093, so the list holds just its id.
        assertEquals(List.of(2L), registry.forConid(272093, false).stream().map(Order::getOrderId).toList());
    }
}
