/*
 * Drives the derivative cache of an index through its request manager. A sink is created for the
 * index, the first caller registers, and the manager is told that futures are wanted. A response
 * handler then feeds the manager the server's answer. The waiting callback records each cache or
 * failure reason in one list, so the tests see both what was delivered and how often.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/** The derivative cache of an index: the futures the server lists are cached and handed to whoever waits, or the failure is. */
class DerivativeRequestManagerTest {

    private final List<Object> told = new ArrayList<>();
    private final DerivativeCacheCallback waiting = new DerivativeCacheCallback() {
        @Override
        public void onReady(DerivativeCache cache) {
            told.add(cache);
        }

        @Override
        public void fail(String reason) {
            told.add(reason);
        }
    };

    /**
     * A null expiry leaves the tag unset, as for the index itself.
     */
    private static DerivativeCacheEntry entry(String secType, int conid, String expiry) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SEC_TYPE, secType);
        e.setField(DerivativeCacheEntry.SYMBOL, "SPX");
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.EXCHANGE, "CME");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        if (expiry != null) {
            e.setField(DerivativeCacheEntry.EXPIRY, expiry);
        }
        return e;
    }

    /** A request for the futures of the index, with the caller waiting on it. */
    private DerivativeRequestManager futuresRequest() {
        DerivativeSink sink = new DerivativeSink(null, ContractSource.fromEntry(entry("IND", 416904, null)));
        // addCallback returns true only for the caller that starts the request. A later caller
        // gets false.
        assertTrue(sink.addCallback(waiting, null), "the first caller starts the request");
        DerivativeRequestManager manager = sink.requestManager(null);
        manager.storeOptionInfo(ColumnFilter.FUTURE, null, null);
        return manager;
    }

    @Test
    void listedFuturesAreCachedSortedAndHandedToTheCaller() {
        DerivativeRequestManager manager = futuresRequest();
        DerivativeCacheEntry june = entry("FUT", 502, "20250620"), march = entry("FUT", 501, "20250321");
        // The June contract arrives before the March one, yet the cache lists March first, sorted
        // by expiry.
        new DerivativeResponseHandler(manager, ColumnFilter.FUTURE).process(new SecdefResponse("r1", "SPX", "", new OrderBatch(List.of(june, march))));
        assertEquals(1, told.size());
        DerivativeCache cache = (DerivativeCache) told.get(0);
        assertEquals("20250321 20250620", cache.getContracts(ColumnFilter.FUTURE).stream()
                .map(c -> c.getExpiry().toExpiryString()).collect(Collectors.joining(" ")));
        // The manager hands back the very entry object it received for that id.
        assertSame(june, manager.getDerivative(502));

        // Once the cache is ready, a new caller gets false and its onReady runs at once with the
        // same cache. That makes the cache the second item told.
        assertTrue(!manager.cacheStore.addCallback(waiting, null), "a later caller is answered from the cache");
        assertSame(cache, told.get(1));
    }

    @Test
    void aFailedOrEmptyAnswerFailsTheRequest() {
        // A stored error passes its reason text unchanged to the caller's fail.
        futuresRequest().storeError("no market data permissions", ColumnFilter.FUTURE);
        assertEquals(List.of("no market data permissions"), told);

        told.clear();
        DerivativeRequestManager manager = futuresRequest();
        // An empty batch fails the request with a fixed reason instead of delivering an empty
        // cache.
        new DerivativeResponseHandler(manager, ColumnFilter.FUTURE).process(new SecdefResponse("r2", "SPX", "", new OrderBatch()));
        assertEquals(List.of("no derivatives returned"), told);
    }
}
