package feature.details.order;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.details.common.OrderAttributeManager;

import jclient.Contract2;
import jclient.Order;

/** The smart routing condition: a smart-routed order whose holder is not plain SMART. */
class OrderConditionTest {

    private static OrderAttributeManager manager(String exchange, String holder) {
        Order order = new Order(Contract2.EMPTY);
        order.setExchange(exchange);
        return new OrderAttributeManager(order) {
            @Override public String getHolderString() { return holder; }
        };
    }

    @Test
    void holdsForSmartRoutedOrdersHeldElsewhereThanPlainSmart() {
        OrderCondition c = OrderCondition.SMART_ROUTING;
        assertTrue(c.matches(manager("SMART", "ISLAND")));
        assertTrue(c.matches(manager("SMART", null)));
        assertFalse(c.matches(manager("SMART", "SMART")));
        assertFalse(c.matches(manager("ISLAND", "ISLAND")));
    }
}
