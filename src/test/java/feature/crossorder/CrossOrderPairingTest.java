/*
 * Drives the cross-order flow without a server. CrossOrderSubmitter sends the two orders of an
 * OrderPair through a RecordingConnection. The order ids then come back through
 * CrossOrderService.onOrderId, keyed by each sent message's id. CrossOrderUpdater writes each id
 * onto its own order and, as the paired id, onto the other order, and calls the ready callback
 * once, only after both ids have arrived. CrossOrderFilter matching by an expected order id, and
 * the cross id, isCross and blotter row order of CrossOrderSupport, are covered as well.
 */
package feature.crossorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jconnection.Connection;

import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.FixMessage;

/** A cross pair sent as two messages, the order ids coming back linked, and cross rows in the blotter. */
class CrossOrderPairingTest {

    /** A connection that keeps what it is asked to send and answers with the given result. */
    private static final class RecordingConnection extends Connection {
        /**
         * Messages in the order they were sent; index 0 is the first order of the pair.
         */
        final List<FixMessage> sent = new ArrayList<>();
        /**
         * Fixed return value of every send, so a test can make the first send fail.
         */
        final boolean result;

        RecordingConnection(boolean result) {
            // The superclass needs an endpoint, but send is overridden below, so every message
            // ends up in the list.
            super("localhost", 4001);
            this.result = result;
        }

        @Override
        public boolean send(FixComponent msg) {
            sent.add((FixMessage) msg);
            return result;
        }
    }

    private static Order order(long id) {
        Order o = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        o.setOrderId(id);
        return o;
    }

    @Test
    void submittedPairGetsBothOrderIdsLinked() {
        // The service is built through its creator by name with empty properties, and the cast
        // relies on the creator returning a CrossOrderService.
        CrossOrderService crossOrderService = (CrossOrderService) new CrossOrderMgrCreator().create("crossOrderMgr", new Properties());
        OrderPair pair = new OrderPair(order(1), order(2));
        List<OrderPair> ready = new ArrayList<>();
        RecordingConnection connection = new RecordingConnection(true);

        new CrossOrderSubmitter(crossOrderService, new CrossOrderUpdater(pair, ready::add), connection).run();
        assertEquals(2, connection.sent.size());

        // Routed by the first sent message's id, so "A1" lands as the first order's id and as the
        // second order's paired id.
        crossOrderService.onOrderId(connection.sent.get(0).getId(), "A1");
        assertEquals("A1", pair.getFirst().getAttributes().getOrderId());
        assertEquals("A1", pair.getSecond().getAttributes().getPairedOrderId());
        assertTrue(ready.isEmpty(), "the pair is ready only with both ids");

        crossOrderService.onOrderId(connection.sent.get(1).getId(), "B2");
        // A second id for the same message is ignored: the second order keeps "B2" and the
        // callback list still holds one entry.
        crossOrderService.onOrderId(connection.sent.get(1).getId(), "B3");
        assertEquals("B2", pair.getSecond().getAttributes().getOrderId());
        assertEquals("B2", pair.getFirst().getAttributes().getPairedOrderId());
        assertEquals(List.of(pair), ready, "told once, after the second id");
    }

    @Test
    void secondMessageIsSentOnlyAfterTheFirstWent() {
        RecordingConnection connection = new RecordingConnection(false);
        // Every send returns false, so the submitter stops after the first message and only one is
        // recorded.
        new CrossOrderSubmitter(new CrossOrderService(), id -> { }, connection).run();
        assertEquals(1, connection.sent.size());
    }

    @Test
    void filterMatchesTheOrderOfTheExpectedId() {
        CrossOrderFilter filter = new CrossOrderFilter(new CrossOrderService(), "A1");
        Order match = order(1), other = order(2), unsent = order(3);
        match.getAttributes().setOrderId("A1");
        other.getAttributes().setOrderId("B2");

        assertTrue(filter.comply(match));
        assertFalse(filter.comply(other));
        // An order whose order id was never set matches nothing.
        assertFalse(filter.comply(unsent));
    }

    @Test
    void blotterKeepsTheSidesOfACrossTogether() {
        // Sorting by order id alone would give 1, 5, 7, 9 (plain, buy, later, sell). The expected
        // 1, 7, 5, 9 shows the two X7 rows held next to each other rather than split by order 7.
        Order plain = order(1), buy = order(5), sell = order(9), later = order(7);
        buy.getAttributes().setCrossOrderId("X7");
        sell.getAttributes().setCrossOrderId("X7");

        assertEquals("X7", CrossOrderSupport.crossIdOf(buy));
        assertTrue(CrossOrderSupport.isCross(sell));
        assertFalse(CrossOrderSupport.isCross(plain));

        List<OrderRow> rows = new ArrayList<>(Arrays.asList(
                new OrderRow(sell), new OrderRow(later), new OrderRow(buy), new OrderRow(plain)));
        rows.sort(CrossOrderSupport.ROW_ORDER);
        List<Order> sorted = new ArrayList<>();
        rows.forEach(r -> sorted.add(r.getOrder()));
        assertEquals(List.of(plain, later, buy, sell), sorted);
    }
}
