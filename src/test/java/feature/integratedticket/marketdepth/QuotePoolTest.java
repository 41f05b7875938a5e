/*
 * Exercises QuotePool and the depth tasks around it. A released MarketQuote comes back from the
 * next no-argument acquire with its fields reset and its sequence one higher, and only once: after
 * that the pool builds a new quote. clear empties the free list, so later acquires build new
 * quotes. An acquire with the static control key set to null still yields a quote carrying the
 * given price. Each test makes its own pool, but the control key is static and shared, so the test
 * that changes it puts it back.
 */
package feature.integratedticket.marketdepth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.Quantity;

class QuotePoolTest {

    @Test
    void releasedQuoteIsReusedClearedWithAFreshSequence() {
        QuotePool pool = new QuotePool(new secondaryOfferingsKey("key", false));
        // The filled-in acquire takes its MarketQuote from the same free list as the no-argument
        // one, and release hands it back there.
        MarketQuote first = pool.acquire(null, "ARCA", 10.0, Quantity.of(5L), true, 3, 2, 1);
        long sequence = first.getSequence();
        pool.release(first);

        MarketQuote again = pool.acquire();
        // The quote released just before is the only free one, so this acquire must return that
        // same object.
        assertSame(first, again);
        // Reuse bumps the sequence by exactly one, so a stale reference to the object can be told
        // apart by its sequence.
        assertEquals(sequence + 1, again.getSequence());
        // The name, price and venue id given at acquire read back empty after reuse: null, 0.0 and
        // 0.
        assertNull(again.getName());
        assertEquals(0.0, again.getPrice());
        assertEquals(0, again.getVenueId());

        // an empty pool makes a new quote
        assertNotSame(again, pool.acquire());
    }

    @Test
    void clearDropsEveryFreeQuote() {
        QuotePool pool = new QuotePool(new secondaryOfferingsKey("key", false));
        MarketQuote a = pool.acquire();
        MarketQuote b = pool.acquire();
        pool.release(a);
        pool.release(b);
        // Both quotes were free before clear, so a quote acquired after it can be neither of them.
        pool.clear();

        MarketQuote next = pool.acquire();
        assertNotSame(a, next);
        assertNotSame(b, next);
    }

    @Test
    void emptyPoolGivesAQuoteWithChecksOff() {
        QuotePool pool = new QuotePool(new secondaryOfferingsKey("key", false));
        // The control key is static; finally restores "depth" so later tests run with the usual
        // setting even if an assertion here fails.
        secondaryOfferingsKey.setControlKey(null);
        try {
            MarketQuote quote = pool.acquire(null, "ARCA", 10.0, Quantity.of(5L), true, 3, 2, 1);
            assertNotNull(quote);
            assertEquals(10.0, quote.getPrice());
        } finally {
            secondaryOfferingsKey.setControlKey("depth");
        }
    }

    @Test
    void stopTaskTakesTheHandleAndBookListenerOffTheBook() {
        secondaryOfferingsKey depth = new secondaryOfferingsKey("key", false);
        Contract2 instrument = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        QuoteUpdateHandler handle = new QuoteUpdateHandler(depth, instrument);
        new OrderBookStartTask(depth, instrument, handle).run();
        // Starting the book adds two listeners to the instrument's quote record: the handle and a
        // book listener.
        assertEquals(2, instrument.quoteRecord().getListeners().size());

        new OrderBookStopTask(depth, instrument, handle).run();
        // The stop task, given the same depth, instrument and handle, takes both listeners off
        // again.
        assertTrue(instrument.quoteRecord().getListeners().isEmpty());
    }
}
