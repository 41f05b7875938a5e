/*
 * Tests Order.isTypeModified. Changing the type of an order with no id set does not mark it as
 * modified. On an order with an id, the change stays marked until clearField("OTYPE") or commit
 * removes the mark.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import syvivio.OrderType;

/** A sent order remembers that its type was changed until the change is cleared or committed. */
class OrderTypeModifiedTest {

    /**
     * The type is set before the id, so LIMIT is the order's starting type and does not count as a
     * change.
     */
    private static Order sentLimitOrder() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderType(OrderType.LIMIT);
        order.setOrderId(17);
        return order;
    }

    @Test void newOrderTypeChangeIsNotAModification() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderType(OrderType.LIMIT);
        order.setOrderType(OrderType.MARKET);
        assertFalse(order.isTypeModified());
    }

    @Test void sentOrderTypeChangeIsTrackedUntilCleared() {
        Order order = sentLimitOrder();
        assertFalse(order.isTypeModified());
        order.setOrderType(OrderType.MARKET);
        assertTrue(order.isTypeModified());
        // Clearing the OTYPE field drops the pending change, so the flag returns to false.
        order.clearField("OTYPE");
        assertFalse(order.isTypeModified());
    }

    @Test void commitTakesTheTypeChange() {
        Order order = sentLimitOrder();
        order.setOrderType(OrderType.MARKET);
        // commit takes MARKET as the order's type, after which the type no longer counts as
        // modified.
        order.commit();
        assertFalse(order.isTypeModified());
    }
}
