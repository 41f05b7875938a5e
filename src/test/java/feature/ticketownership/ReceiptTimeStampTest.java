/*
 * Builds orders with a given source and OMS flag, runs NEW_ORDER through a fresh manager and
 * checks whether a ReceiptTime attribute appears. The order needs the OMS flag and must either
 * come from PHONE or carry the RECEIVED flag; a filled order gets none unless its state is P.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import norrivio.attribs.blotter.ReceiptTime;

/** A new ticket gets its receipt time only when it is a received desk order still being worked. */
class ReceiptTimeStampTest {

    /**
     * Every ticket is the same stock order; only the source and the OMS flag differ.
     */
    private static Order ticket(String source, boolean oms) {
        Order o = new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        o.setSource(source);
        o.setFlag(Order.Flag.OMS, oms);
        return o;
    }

    /**
     * Uses a new manager per call, so no snapshot carries over between checks.
     */
    private static boolean stamped(Order o) {
        new TicketOwnershipMgr().applyOrderTimes(o, TicketOwnershipOrderEvent.NEW_ORDER);
        return o.getAttributes().get(ReceiptTime.class) != null;
    }

    @Test
    void aPhonedInDeskTicketIsStampedWithItsReceiptTime() {
        assertTrue(stamped(ticket("PHONE", true)));
    }

    @Test
    void otherOrdersAndFinishedOnesGetNone() {
        assertFalse(stamped(ticket("PHONE", false)), "not a desk order");
        assertFalse(stamped(ticket("TWS", true)), "not received");

        Order received = ticket("TWS", true);
        // The RECEIVED flag makes a TWS desk order count as received.
        received.setFlag(Order.Flag.RECEIVED, true);
        assertTrue(stamped(received));

        Order done = ticket("PHONE", true);
        // A FILLED status makes the order finished.
        done.setStatus(Order.Status.FILLED, null);
        assertFalse(stamped(done));
        // State P on the same filled order brings the stamp back.
        done.setState(FixOrderState.P);
        assertTrue(stamped(done), "a finished order still pending its report keeps it");
    }
}
