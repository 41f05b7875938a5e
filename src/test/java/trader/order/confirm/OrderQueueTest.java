package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import norrivio.attribs.internal.OrderBatchId;

/** The queue of batch orders waiting for confirmation: queuing, stepping through it and aborting a batch. */
class OrderQueueTest {

    private static PendingOrder pending(int batchId) {
        Order order = new Order(Contract2.EMPTY);
        if (batchId >= 0) {
            OrderBatchId id = new OrderBatchId();
            id.setValue(batchId);
            order.getAttributes().put(OrderBatchId.class, id);
        }
        return new PendingOrder(order);
    }

    @Test
    void batchOrdersAreQueuedInOrderAndSteppedThrough() {
        OrderQueue queue = new OrderQueue();
        PendingOrder a = pending(1), b = pending(1), c = pending(1);
        assertTrue(queue.enqueue(a));
        assertTrue(queue.enqueue(b));
        assertTrue(queue.enqueue(c));
        assertEquals(3, queue.size());
        assertSame(a, queue.first());
        assertSame(c, queue.last());

        assertSame(a, queue.next(), "without a current order next starts at the first");
        queue.setCurrent(b);
        assertSame(c, queue.next());
        assertSame(a, queue.previous());
        queue.setCurrent(c);
        assertNull(queue.next(), "no wrap-around after the last order");
        queue.setCurrent(a);
        assertNull(queue.previous(), "no wrap-around before the first order");
    }

    @Test
    void orderWithoutBatchIdIsNotQueued() {
        OrderQueue queue = new OrderQueue();
        assertFalse(queue.enqueue(pending(-1)));
        assertEquals(0, queue.size());
        assertNull(queue.first());
        assertNull(queue.next());
    }

    @Test
    void removingTheCurrentOrderClearsIt() {
        OrderQueue queue = new OrderQueue();
        PendingOrder a = pending(2), b = pending(2);
        queue.enqueue(a);
        queue.enqueue(b);
        queue.setCurrent(a);
        queue.remove(b);
        assertSame(a, queue.getCurrent(), "removing another order keeps the current one");
        queue.remove(a);
        assertNull(queue.getCurrent());
        assertEquals(0, queue.size());
    }

    @Test
    void abortedBatchDropsQueueAndLaterOrdersOfItAndEarlierBatches() {
        OrderQueue queue = new OrderQueue();
        PendingOrder a = pending(5);
        queue.enqueue(a);
        queue.enqueue(pending(5));
        queue.setCurrent(a);
        queue.abortBatch();
        assertEquals(0, queue.size());
        assertNull(queue.getCurrent());
        assertEquals(5, queue.getLastAbortedBatchId());

        assertFalse(queue.enqueue(pending(5)));
        assertFalse(queue.enqueue(pending(4)));
        assertTrue(queue.enqueue(pending(6)));
        assertEquals(1, queue.size());
    }

    @Test
    void abortWithoutCurrentOrderDoesNothing() {
        OrderQueue queue = new OrderQueue();
        queue.enqueue(pending(3));
        queue.abortBatch();
        assertEquals(1, queue.size());
        assertEquals(0, queue.getLastAbortedBatchId());
    }
}
