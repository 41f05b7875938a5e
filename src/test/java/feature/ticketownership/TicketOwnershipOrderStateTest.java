/*
 * Feeds one order through onOrderChanged on a single manager and checks the event each call
 * returns, with each call compared against the snapshot the previous one left.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** Each change of an order is classified against the snapshot taken at its previous change. */
class TicketOwnershipOrderStateTest {

    @Test
    void changesAreClassifiedAgainstThePreviousSnapshot() {
        TicketOwnershipMgr manager = new TicketOwnershipMgr();
        Order order = new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        // The first call for an order has no snapshot to compare with, so it is NEW_ORDER.
        assertEquals(TicketOwnershipOrderEvent.NEW_ORDER, manager.onOrderChanged(order, "ticket"));
        // Nothing changed since the last snapshot, so UNKNOWN.
        assertEquals(TicketOwnershipOrderEvent.UNKNOWN, manager.onOrderChanged(order, "ticket"));
        order.setAccount("U200");
        assertEquals(TicketOwnershipOrderEvent.ACCOUNT_CHANGE, manager.onOrderChanged(order, "ticket"));
        order.setAccount("U300");
        // Coming from blotter rather than ticket gives LOAD_ORDER although the account changed
        // too, so the plugin takes precedence.
        assertEquals(TicketOwnershipOrderEvent.LOAD_ORDER, manager.onOrderChanged(order, "blotter"),
                "another plugin wins over the account change");
    }
}
