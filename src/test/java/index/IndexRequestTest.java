/*
 * Checks IndexRequest on its own, with a map as its store so each stored name can be read back in
 * order. Adding the first listener starts the fetches. Offline, both names come back empty, which
 * gives progress 50, then 100, then ERROR, and nothing is stored. When every name gets a non-empty
 * batch before a listener is added, the names are stored in order and that listener hears 100 and
 * SUCCESS at once. An empty batch or a failure for any name gives ERROR.
 */
package index;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

import jsecdef.*;

/** Loading the default index lists: each name's definitions stored, progress reported, listeners told once at the end, ERROR if any fetch failed or came back empty. */
class IndexRequestTest {
    /**
     * A LinkedHashMap keeps insertion order, so the key order check shows the order in which names
     * were stored.
     */
    private final Map<String, OrderBatch> stored = new LinkedHashMap<>();
    /**
     * Progress values and statuses go into one list, so one assert checks the whole sequence.
     */
    private final List<Object> heard = new ArrayList<>();
    private final IndexLoadListener listener = new IndexLoadListener() {
        public void onProgress(int percent) { heard.add(percent); }
        public void onFinished(IndexDataProcessor.STATUS status, ProgressTracker tracker) { heard.add(status); }
    };

    /**
     * A reply with the given number of blank entries; 0 gives an empty batch, which counts as a
     * failed name.
     */
    private static SecdefResponse reply(int entries) {
        OrderBatch batch = new OrderBatch();
        for (int i = 0; i < entries; i++) batch.add(new DerivativeCacheEntry());
        return new SecdefResponse("1", "SPX", null, batch);
    }

    @Test
    void firstListenerStartsTheFetchesAndUnansweredNamesEndInError() {
        // stored::put serves as the store, taking each name and its batch.
        new IndexRequest(List.of("SPX", "NDX"), stored::put).addListener(listener); // offline: both come back empty
        assertEquals(List.of(50, 100, IndexDataProcessor.STATUS.ERROR), heard);
        assertTrue(stored.isEmpty());
    }

    @Test
    void answeredNamesAreStoredAndALaterListenerHearsTheOutcomeAtOnce() {
        IndexRequest ok = new IndexRequest(List.of("SPX", "NDX"), stored::put);
        new DefaultIndexCallback(ok, "SPX").process(reply(2));
        new DefaultIndexCallback(ok, "NDX").process(reply(1));
        assertEquals(List.of("SPX", "NDX"), new ArrayList<>(stored.keySet()));
        ok.addListener(listener);
        IndexRequest bad = new IndexRequest(List.of("SPX", "RUT"), stored::put);
        // The empty batch for SPX and the failure for RUT both leave this request in ERROR.
        new DefaultIndexCallback(bad, "SPX").process(reply(0));
        new DefaultIndexCallback(bad, "RUT").onFailure("timeout");
        bad.addListener(listener);
        assertEquals(List.of(100, IndexDataProcessor.STATUS.SUCCESS, 100, IndexDataProcessor.STATUS.ERROR), heard);
    }
}
