/*
 * Checks two sides of the symbol lookup cache: how a typed symbol becomes its cache key, and what
 * a lookup does when its request cannot go out. The second test swaps the shared client context's
 * connection for one to localhost port 1 so that sending fails. It puts the old connection back in
 * a finally block.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.ResultMessage;
import jclient.WatchlistSource;
import jconnection.Connection;
import jfix.TagValueMessage;
import jsecdef.OrderBatch;
import twslaunch.jutils.CollectionUtils;

/** Company lookups by symbol: the symbol key rules and a lookup whose request cannot be sent. */
class ContractCacheTest {

    /**
     * Logs each callback as a string in call order, so a test can check both which callbacks came
     * and their arguments.
     */
    static class Recorder implements LookupCallback {
        final List<String> events = new ArrayList<>();
        public void onResult(WatchlistSource source, OrderBatch result, ResultMessage message) { events.add("result"); }
        public void onComplete(TagValueMessage message) { events.add("complete " + message.getRequestId()); }
        public void onError(String key, String reason) { events.add("error " + key + ": " + reason); }
        public Window getWindow() { return null; }
    }

    @Test
    void normalizeKeyTrimsUpperCasesAndJoinsWordsWithBackslash() {
        // Leading and trailing spaces are dropped, letters are upper-cased, and any run of inner
        // spaces becomes one backslash. The expected key goes through the same encode step.
        assertEquals(CollectionUtils.encode("AB\\C"), ContractCache.normalizeKey(" ab  c "));
        assertEquals(CollectionUtils.encode("AB\\C"), ContractCache.normalizeKey("ab    c"));
        assertEquals(CollectionUtils.encode(""), ContractCache.normalizeKey(null));
    }

    @Test
    void failedSendReportsTheErrorAndLeavesNoLookupPending() {
        ClientContext context = ClientContext.getInstance();
        Connection before = ClientContext.getConnection();
        context.setConnection(new Connection("localhost", 1));
        try {
            ContractCache cache = new ContractCache();
            cache.setRealTime(true);
            Recorder first = new Recorder(), second = new Recorder();
            String id = cache.fetch("aapl", first);
            assertNotNull(id);
            // The lowercase symbol is keyed as AAPL, the error names the key AAPL_1, and the
            // failure reaches the listener during the fetch call itself.
            assertEquals("error AAPL_1: Sending message failed", first.events.get(0));
            cache.fetch("AAPL", second);
            assertEquals("error AAPL_1: Sending message failed", second.events.get(0),
                    "the failed lookup was forgotten, so the next one sends again instead of waiting");

            cache.complete(new TagValueMessage(id, "x"));
            assertTrue(first.events.stream().noneMatch(e -> e.startsWith("complete")) && second.events.stream().noneMatch(e -> e.startsWith("complete")),
                    "a reply to the failed request reaches no listener");
        } finally {
            context.setConnection(before);
        }
    }
}
