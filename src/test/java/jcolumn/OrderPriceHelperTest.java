/*
 * Calls OrderPriceHelper.formatPrice on a stock whose market rules give a single 0.05 tick,
 * quoting bid 10.02 and ask 10.08. Side '1' reads the bid and '2' reads the ask. Outside an
 * auction the bid rounds up and the ask rounds down onto the tick, in an auction both go to the
 * nearest tick, and an unknown side gives zero.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import talnozo.MarketRules;

/** The bid and ask texts of the relative price popup: each side rounded onto the contract's tick before it is shown. */
class OrderPriceHelperTest {

    /**
     * Each test gets a fresh contract and quote, because JUnit creates a new instance of the class
     * for each test.
     */
    private final Contract2 contract = new Contract2(8600, "AAA", ColumnFilter.STOCK, "SMART", "USD");
    private final TickSnapshot quote = TickSnapshot.NONE.withBid(10.02, 100).withAsk(10.08, 100);

    OrderPriceHelperTest() {
        // The price-increment table {{0, 0.05}} gives a tick of 0.05 from price 0 upward, and
        // prices are shown with two decimals.
        contract.setMarketRules(new MarketRules(9, "NICKEL", new double[][] {{0, 0.05}}, 2, 0, 1, false));
    }

    @Test
    void bidRoundsUpAndAskDownOntoTheTick() {
        // Bid 10.02 rounds up to 10.05, and ask 10.08 rounds down to the same 10.05.
        assertEquals("10.05", OrderPriceHelper.formatPrice(quote, '1', contract, false));
        assertEquals("10.05", OrderPriceHelper.formatPrice(quote, '2', contract, false));
        // Prices already on the tick come back unchanged.
        TickSnapshot onTick = TickSnapshot.NONE.withBid(9.95, 1).withAsk(10.10, 1);
        assertEquals("9.95", OrderPriceHelper.formatPrice(onTick, '1', contract, false));
        assertEquals("10.10", OrderPriceHelper.formatPrice(onTick, '2', contract, false));
    }

    @Test
    void auctionPricesGoToTheNearestTick() {
        // Rounding to the nearest tick turns 10.02 into 10.00 and 10.08 into 10.10.
        assertEquals("10.00", OrderPriceHelper.formatPrice(quote, '1', contract, true));
        assertEquals("10.10", OrderPriceHelper.formatPrice(quote, '2', contract, true));
    }

    @Test
    void unknownSideGivesZero() {
        // A side other than '1' or '2' formats as zero, still with two decimals.
        assertEquals("0.00", OrderPriceHelper.formatPrice(quote, 'X', contract, false));
    }
}
