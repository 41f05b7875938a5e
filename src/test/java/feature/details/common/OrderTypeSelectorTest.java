/*
 * Runs an OrderTypeSelector obtained from the shared ORDER_TYPE_W2 constant against an order.
 * After each call to b, the test checks the order type code and the AddLiquidity flag. Before
 * a(true), the code stays LMT and d_5 is false. Afterwards the code becomes the base type code of
 * OrderType.W, Q still returns W, and a set AddLiquidity flag ends up off.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import norrivio.attribs.AddLiquidity;
import syvivio.OrderType;

/** Order type selectors of the order ticket: switched on they write their order type into the order. */
class OrderTypeSelectorTest {

    private final Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));

    private static OrderTypeSelector copyOf(OrderTypeSelector shared) {
        // The cast relies on c_5 returning an OrderTypeSelector when called on one.
        return (OrderTypeSelector) shared.c_5();
    }

    @Test
    void aSwitchedOnSelectorWritesItsTypeIntoTheOrder() {
        order.setOrderTypeCode("LMT");
        OrderTypeSelector selector = copyOf(OrderTypeSelector.ORDER_TYPE_W2);
        selector.b(order);
        assertEquals("LMT", order.getOrderTypeCode(), "switched off, nothing is written");
        assertFalse(selector.d_5());

        selector.a(true);
        assertTrue(selector.d_5());
        selector.b(order);
        assertEquals(OrderType.W.baseType().getCode(), order.getOrderTypeCode());
        assertSame(OrderType.W, selector.Q(), "the selector keeps its own type after writing");
        order.getAttributes().set(AddLiquidity.class, AddLiquidity.INSTANCE);
        order.getAttributes().setFlag(AddLiquidity.class, true);
        selector.b(order);
        assertFalse(order.getAttributes().getFlag(AddLiquidity.class), "a type that takes no liquidity clears the flag");
    }
}
