/*
 * Checks IndexCache and the IndexRequest objects it shares between callers. getOrFetch keys
 * requests by the exact list of names, so the same list gets the same request and a reordered list
 * gets a new one. Without a connection each fetch fails at once, and names already tried are not
 * fetched again. The tests also drive requests directly through DefaultIndexCallback.process with
 * hand-built SecdefResponse batches. A listener added after a request has finished hears its final
 * progress and status at once. The cache stores each code's entries in reply order, keeps each
 * symbol once in first-seen order, and replaces a code's group when a later reply arrives.
 */
package index;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/** The cache of index compositions: one shared request per list of names, progress to its listeners, and the entries stored per code. */
class IndexCacheTest {

    /** Records what a loading listener is told. */
    private static final class Recorder implements IndexLoadListener {
        /**
         * Every percentage reported, in order.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * Every finished status, in order; a single element means the listener was told once.
         */
        final List<IndexDataProcessor.STATUS> finished = new ArrayList<>();

        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void onFinished(IndexDataProcessor.STATUS status, ProgressTracker tracker) {
            finished.add(status);
        }
    }

    // The type code of index definitions as the server sends it.
    private static final String IDX = "IND";

    /**
     * Builds a definition from the five fields the tests vary, all set as strings; a null
     * description is set as given.
     */
    private static DerivativeCacheEntry secDef(int conid, String symbol, String type, String exchange, String description) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.SYMBOL, symbol);
        e.setField(DerivativeCacheEntry.SEC_TYPE, type);
        e.setField(DerivativeCacheEntry.EXCHANGE, exchange);
        e.setField(DerivativeCacheEntry.DESCRIPTION, description);
        return e;
    }

    /**
     * Puts the entries into one batch; with no arguments the batch is empty, which a request
     * counts as a failed name.
     */
    private static SecdefResponse response(DerivativeCacheEntry... entries) {
        OrderBatch batch = new OrderBatch();
        for (DerivativeCacheEntry e : entries) {
            batch.add(e);
        }
        return new SecdefResponse("1", null, null, batch);
    }

    @Test
    void oneRequestPerListOfNamesAndKnownNamesAreNotFetchedAgain() {
        IndexCache cache = new IndexCache();
        Recorder first = new Recorder();
        IndexRequest ab = cache.getOrFetch(List.of("A", "B"), first);
        // without a connection each fetch fails at once: half done, then finished in error
        assertEquals(List.of(50, 100), first.progress);
        assertEquals(List.of(IndexDataProcessor.STATUS.ERROR), first.finished);
        Recorder again = new Recorder();
        assertSame(ab, cache.getOrFetch(List.of("A", "B"), again)); // the same list shares the request
        assertEquals(List.of(IndexDataProcessor.STATUS.ERROR), again.finished); // answered at once
        Recorder known = new Recorder();
        // Both names were already tried by the first request, so nothing is fetched: progress goes
        // straight to 100 and the status is still ERROR.
        IndexRequest ba = cache.getOrFetch(List.of("B", "A"), known);
        assertNotSame(ab, ba); // another order is another request, with nothing left to fetch
        assertEquals(List.of(100), known.progress);
        assertEquals(List.of(IndexDataProcessor.STATUS.ERROR), known.finished);
    }

    @Test
    void aRequestSucceedsOnlyWhenEveryNameIsFetched() {
        // The store of a request taken from a new cache is reused for the hand-built requests
        // below.
        ResultHandler store = IndexRequest.getCallback(new IndexCache().getOrFetch(List.of("Z"), new Recorder()));
        IndexRequest request = new IndexRequest(List.of("X", "Y"), store);
        // Each process call answers one name; once both names are answered, the request is
        // finished.
        new DefaultIndexCallback(request, "X").process(response(secDef(1, "AAA", IDX, "EX", "Alpha")));
        new DefaultIndexCallback(request, "Y").process(response(secDef(2, "BBB", IDX, "EX", "Beta")));
        Recorder r = new Recorder();
        request.addListener(r); // finished before: told at once
        assertEquals(List.of(100), r.progress);
        assertEquals(List.of(IndexDataProcessor.STATUS.SUCCESS), r.finished);
        // A second request on the same store, in which Y gets an empty batch.
        IndexRequest partly = new IndexRequest(List.of("X", "Y"), store);
        new DefaultIndexCallback(partly, "X").process(response(secDef(1, "AAA", IDX, "EX", "Alpha")));
        new DefaultIndexCallback(partly, "Y").process(response()); // an empty answer is a failure
        Recorder failed = new Recorder();
        partly.addListener(failed);
        assertEquals(List.of(IndexDataProcessor.STATUS.ERROR), failed.finished);
    }

    @Test
    void fetchedDefinitionsAreStoredUnderTheirCodeWithSymbolsInOrderOnce() {
        IndexCache cache = new IndexCache();
        IndexRequest request = cache.getOrFetch(List.of("CODE"), new Recorder());
        // Three definitions for CODE: two share the symbol BBB on different exchanges, and one has
        // no description.
        new DefaultIndexCallback(request, "CODE").process(response(
                secDef(11, "BBB", IDX, "EX", "Beta  Index"), secDef(12, "AAA", IDX, "EX", null),
                secDef(13, "BBB", IDX, "OTHER", "Beta 2")));
        List<IndexEntry> entries = cache.getContracts("CODE");
        assertEquals(3, entries.size());
        assertEquals(11, entries.get(0).getConid());
        // Symbols are kept once each, in first-seen order: BBB from entries 11 and 13, then AAA
        // from 12.
        assertEquals(List.of("BBB", "AAA"), new ArrayList<>(cache.getNames("CODE")));
        // An unknown code gives empty collections, not null.
        assertTrue(cache.getContracts("NONE").isEmpty());
        assertTrue(cache.getNames("NONE").isEmpty());
        // The returned list is read-only; every call reads the cache, not a copy the caller may
        // change.
        assertThrows(UnsupportedOperationException.class, () -> cache.getContracts("CODE").clear());
        new DefaultIndexCallback(request, "CODE").process(response(secDef(14, "CCC", IDX, "EX", "Gamma")));
        assertEquals(List.of("CCC"), new ArrayList<>(cache.getNames("CODE"))); // a later answer replaces the group
    }

    @Test
    void anIndexEntryTakesItsNameFromTheDefinitionAndRejectsOtherTypes() {
        // The expected text is the symbol, four spaces, then the description with its outer spaces
        // trimmed.
        IndexEntry described = new IndexEntry(secDef(21, "AAA", IDX, "EX", " Alpha Index "));
        assertEquals(IndexDataProcessor.STATUS.SUCCESS, described.getStatus());
        assertEquals(21, described.getConid());
        assertEquals("AAA    Alpha Index", described.toString());
        // A non-index type (STK) and an index on BASKET both end in ERROR.
        assertEquals(IndexDataProcessor.STATUS.ERROR, new IndexEntry(secDef(23, "CCC", "STK", "EX", "Stock")).getStatus());
        assertEquals(IndexDataProcessor.STATUS.ERROR, new IndexEntry(secDef(24, "DDD", IDX, "BASKET", "Basket")).getStatus());
        assertEquals("77", new IndexEntry(77).toString()); // the conid until the names are known
    }

    @Test
    void anIndexEntryGivesTheExchangeOfItsDefinition() {
        // The exchange comes back exactly as set on the definition.
        assertEquals("EX", new IndexEntry(secDef(25, "EEE", IDX, "EX", "Epsilon Index")).getExchange());
    }
}
