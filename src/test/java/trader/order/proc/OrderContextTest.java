/*
 * Checks OrderContext, which holds an order with its primary, silent, trading-allowed and
 * restricted flags, its OCO scope and its group. withOrder gives a context for another order that
 * keeps the scope, the group and the silent and restricted flags but is never primary, and it
 * leaves the original unchanged. isTradable is true only when the order can trade and trading is
 * allowed.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.order.OcoScope;

/** The settings an order carries through transmission: what a child order's context keeps, and when the order may trade. */
class OrderContextTest {

    private static Order order() {
        return new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    }

    @Test
    void childContextKeepsSettingsButIsNeverPrimary() {
        holidaysKey asker = holidaysKey.DEFAULT;
        OrderContext parent = new OrderContext(order(), true, false, true, true, OcoScope.MANUAL_OCO_INDEPENDENT, asker);
        Order child = order();
        // The child order gets a context of its own, and the parent keeps its order and its flags.
        OrderContext derived = parent.withOrder(child);
        assertSame(child, derived.getOrder());
        assertFalse(derived.isPrimary());
        assertFalse(derived.isSilent());
        assertTrue(derived.isRestricted());
        assertSame(OcoScope.MANUAL_OCO_INDEPENDENT, derived.getOcoScope());
        assertSame(asker, derived.getGroup());
        assertTrue(parent.isPrimary(), "the original context is unchanged");
    }

    @Test
    void tradableNeedsBothATradableOrderAndTradingAllowed() {
        Order order = order();
        assertTrue(order.canTrade());
        // The fourth argument allows trading. With it set the context is tradable, and with it
        // cleared it is not, for the same order.
        assertTrue(new OrderContext(order, false, false, true, false, OcoScope.NONE, holidaysKey.DEFAULT).isTradable());
        assertFalse(new OrderContext(order, false, false, false, false, OcoScope.NONE, holidaysKey.DEFAULT).isTradable());
    }
}
