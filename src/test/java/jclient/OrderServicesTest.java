/*
 * Checks that an order handed to the session through u().f can then be cancelled through u().b
 * with the order's hs() value, sending one message on the session's connection. A Connection
 * subclass collects each outgoing message instead of sending it. An id the session does not know
 * yields false and sends nothing.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixComponent;

/** An order kept with the session and cancelled by its id, as the allocation dialog does it. */
class OrderServicesTest {

    private final ClientContext session = new ClientContext(null);
    private final List<FixComponent> sent = new ArrayList<>();

    {
        // The host and port are never reached, because send is overridden to record the message
        // and report success.
        session.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean send(FixComponent msg) {
                sent.add(msg);
                return true;
            }
        });
    }

    @Test
    void keptOrderIsCancelledByItsId() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(77);
        order.setStatus(Order.Status.SUBMITTED, null);
        session.u().f(order);

        assertTrue(session.u().b(order.hs()));
        assertEquals(1, sent.size());
        // The message text must hold 77 under tag 41; the full text is used as the failure
        // message.
        assertTrue(sent.get(0).toFix().contains("41=77"), sent.get(0).toFix());
        // The order is expected in PENDING_CANCEL once the request has gone out.
        assertEquals(Order.Status.PENDING_CANCEL, order.getStatus());
    }

    @Test
    void unknownIdCancelsNothing() {
        assertFalse(session.u().b(12345));
        assertTrue(sent.isEmpty());
    }
}
