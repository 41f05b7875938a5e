/*
 * Tests `RequestQueue`, which records the market data requests waiting on one shared parameter
 * query. `enqueue` returns false for the first waiter, the one that must send the query, and true
 * for later ones. A request enqueued twice counts once, and a null request is recorded as the
 * queue itself.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import rallero.MarketDataRequest;

class RequestQueueTest {

    private final RequestQueue queue = new RequestQueue(new ScannerSubscriptions());
    private final MarketDataRequest first = () -> "first";
    private final MarketDataRequest second = () -> "second";

    @Test
    void firstWaiterSendsTheQueryLaterOnesJoinIt() {
        // The repeated enqueue of `first` returns true but does not add a second entry, so size
        // stays 2.
        assertFalse(queue.enqueue(first));
        assertTrue(queue.enqueue(second));
        assertTrue(queue.enqueue(first));
        assertEquals(2, queue.size());

        queue.dequeue(first);
        assertFalse(queue.isWaiting(first));
        assertTrue(queue.isWaiting(second));
        queue.dequeue(second);
        // Once both waits are dequeued the queue is empty, so the next enqueue is again a first
        // waiter and returns false.
        assertFalse(queue.enqueue(first));
    }

    @Test
    void aWaitWithoutRequestIsKeptAsTheQueueItself() {
        assertFalse(queue.enqueue(null));
        assertTrue(queue.isWaiting(queue));
        assertTrue(queue.enqueue(null));
        assertEquals(1, queue.size());
        // without parameters the queue's own wait stays until it is dequeued itself
        queue.enqueue(first);
        queue.dequeue(first);
        // Dequeuing `first` leaves in place the queue's own wait, added by the null enqueue; only
        // `dequeue(null)` removes it and empties the queue.
        assertTrue(queue.isWaiting(queue));
        queue.dequeue(null);
        assertEquals(0, queue.size());
    }
}
