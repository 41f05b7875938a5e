/*
 * Runs BotQuoteDataFetcher for one stock contract, with one known and one unknown column. fetch
 * gives a future that completes with the caller's timeout value when no data arrives in time.
 * fetchNow reads the current values at once, and stop keeps a subscribed callback from firing.
 */
package feature.bot.statemachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** The bot's quote fetch: a snapshot with a timeout, read now, or stopped before it answers. */
class BotQuoteDataFetcherTest {

    /** A column every fetch table knows; 999999 is no column at all. */
    private static final int KNOWN = 361, UNKNOWN = 999999;

    private static Contract2 ibm() {
        return new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aSnapshotThatGetsNoDataInTimeAnswersTheTimeoutValue() throws Exception {
        // The third argument, 200 here, is the timeout. The snapshot gets no data, so the future
        // completes with the very map passed in.
        BotQuoteDataFetcher fetcher = new BotQuoteDataFetcher(ibm(), false, 200, BotQuoteDataFetcher$FetchType.RecentSnapshot);
        Map<Integer, QuoteValue> timeoutValue = Map.of();
        CompletableFuture<Map<Integer, QuoteValue>> result = fetcher.fetch(List.of(KNOWN, UNKNOWN), timeoutValue);
        assertSame(timeoutValue, result.get(5, TimeUnit.SECONDS));
    }

    @Test
    void readingNowKeepsOnlyKnownColumnsAndStoppingSilencesTheCallback() throws Exception {
        Map<Integer, QuoteValue> now = new BotQuoteDataFetcher(ibm(), false, 0, BotQuoteDataFetcher$FetchType.RecentSnapshot)
                .fetchNow(List.of(KNOWN, UNKNOWN));
        // Only the known column is kept, and its value is present but not yet received.
        assertEquals(List.of(KNOWN), List.copyOf(now.keySet()));
        assertFalse(now.get(KNOWN).isReceived());

        AtomicInteger calls = new AtomicInteger();
        BotQuoteDataFetcher stopped = new BotQuoteDataFetcher(ibm(), false, 100, BotQuoteDataFetcher$FetchType.RecentSnapshot);
        stopped.subscribe(List.of(KNOWN), values -> calls.incrementAndGet());
        stopped.stop();
        // Waiting past the timeout of 100 and then flushing the Swing event queue lets any
        // callback queued there run before the count is checked.
        Thread.sleep(600);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, calls.get(), "no answer after stop, even on timeout");
    }
}
