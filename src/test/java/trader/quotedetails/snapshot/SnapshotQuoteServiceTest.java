/*
 * Checks two behaviours of the snapshot service, each on a fresh instance: the pacing delay
 * reported after one request, and a per-contract message that is handed back once and then gone.
 */
package trader.quotedetails.snapshot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Snapshot requests paced one per interval, and the server's message about a contract's snapshot shown once. */
class SnapshotQuoteServiceTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void anotherSnapshotWaitsForTheIntervalAfterARequest() {
        SnapshotQuoteService service = new SnapshotQuoteService();
        assertEquals(0, service.getThrottleDelay());
        service.onRequest();
        long delay = service.getThrottleDelay();
        // The lower bound allows up to a second between onRequest and the read, so with a
        // MIN_INTERVAL_MS of 5000 any delay from 4001 to 5000 passes.
        assertTrue(delay > SnapshotQuoteService.MIN_INTERVAL_MS - 1000 && delay <= SnapshotQuoteService.MIN_INTERVAL_MS, "" + delay);
    }

    @Test
    void theMessageOfASnapshotIsTakenOnce() {
        SnapshotQuoteService service = new SnapshotQuoteService();
        Message2 message = new Message2(1, 0, 0, null);
        service.setMessage(ibm, message);
        assertSame(message, service.getMessage(ibm));
        assertNull(service.getMessage(ibm));
        service.setMessage(ibm, message);
        // Setting null after a message leaves nothing to take.
        service.setMessage(ibm, null);
        assertNull(service.getMessage(ibm));
        // A null contract yields null rather than failing.
        assertNull(service.getMessage(null));
    }
}
