/*
 * Calls applyOrderTimes on a fresh manager and order: a NEW_ORDER event returns true and leaves a
 * ManualOrderTime attribute, and a following UNKNOWN event returns false.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.ticketownership.ManualOrderTime;

/** Stamping an order's entry times reports whether its time attributes changed from the snapshot taken first. */
class OrderTimeAttributesTest {

    @Test
    void aNewTicketChangesTheTimesAndANeutralEventDoesNot() {
        TicketOwnershipMgr manager = new TicketOwnershipMgr();
        Order order = new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        // The return value reports whether the time attributes changed.
        assertTrue(manager.applyOrderTimes(order, TicketOwnershipOrderEvent.NEW_ORDER));
        assertNotNull(order.getAttributes().get(ManualOrderTime.class));
        // Runs on the same order, so the comparison is against the times the first call set.
        assertFalse(manager.applyOrderTimes(order, TicketOwnershipOrderEvent.UNKNOWN), "nothing stamped, nothing changed");
    }
}
