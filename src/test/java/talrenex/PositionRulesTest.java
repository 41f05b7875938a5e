/*
 * Unit checks for the small position helpers: price band placement, the price cache, the hedge
 * acceptance rules, position totals and the lead-row comparator. Each test builds its inputs
 * directly. Where Double.MAX_VALUE appears, it is an unset price or amount, and the checks expect
 * it to be treated as unknown rather than counted.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

class PositionRulesTest {

    /**
     * All test contracts share conid 7; only the symbol, the type and the right vary.
     */
    private static Contract2 contract(String symbol, ColumnFilter secType, char right) {
        Contract2 c = new Contract2(7, symbol, secType, "SMART", "USD");
        c.setRight(right);
        return c;
    }

    private static DataRow row(int conid, int rank, double size) {
        DataRow r = new DataRow();
        r.setConId(conid);
        r.setRank(rank);
        r.setSize(new Quantity(size));
        return r;
    }

    @Test
    void priceBandPlacesPriceAgainstReference() {
        assertEquals(PriceBand.BELOW, PriceBand.of(9.5, 10));
        assertEquals(PriceBand.AT, PriceBand.of(10, 10));
        assertEquals(PriceBand.ABOVE, PriceBand.of(10.5, 10));
        // An unset reference price gives UNKNOWN rather than a band.
        assertEquals(PriceBand.UNKNOWN, PriceBand.of(10, Double.MAX_VALUE));
    }

    @Test
    void priceCacheKeepsPutPriceAndForgetsUnsetOne() {
        PriceCache cache = new PriceCache();
        DataRow r = row(42, 0, 1);
        cache.putPrice(42, 12.5);
        assertEquals(12.5, cache.getPrice(r));
        // Storing MAX_VALUE replaces the earlier price, and a null row reads as unset.
        cache.putPrice(42, Double.MAX_VALUE);
        assertEquals(Double.MAX_VALUE, cache.getPrice(r));
        assertEquals(Double.MAX_VALUE, cache.getPrice(null));
    }

    @Test
    void hedgeCountsStockPutsAndCallsOnTheInstrument() {
        HedgeRules noFutures = new HedgeRules(false);
        // The symbol matches regardless of case, and futures are accepted only when the rules are
        // built with true.
        assertTrue(HedgeRules.accepts(noFutures, contract("ibm", ColumnFilter.STOCK, ' '), "IBM"));
        assertFalse(HedgeRules.accepts(noFutures, contract("MSFT", ColumnFilter.STOCK, ' '), "IBM"));
        assertFalse(HedgeRules.accepts(noFutures, contract("IBM", ColumnFilter.FUT, ' '), "IBM"));
        assertTrue(HedgeRules.accepts(new HedgeRules(true), contract("IBM", ColumnFilter.FUT, ' '), "IBM"));
        // A lowercase 'p' still counts as a put.
        Contract2 put = contract("IBM", ColumnFilter.OPT, 'p');
        Contract2 call = contract("IBM", ColumnFilter.OPT, 'C');
        // Puts count toward the price, calls toward write and close, and a zero quantity is
        // refused.
        assertTrue(HedgeRules.acceptsPrice(noFutures, put, "IBM"));
        assertFalse(HedgeRules.acceptsPrice(noFutures, call, "IBM"));
        assertTrue(HedgeRules.acceptsWrite(noFutures, call, "IBM"));
        assertTrue(HedgeRules.acceptsClose(noFutures, call, "IBM"));
        assertFalse(HedgeRules.acceptsWrite(noFutures, put, "IBM"));
        assertFalse(HedgeRules.acceptsQty(noFutures, 0));
    }

    @Test
    void tradesFeedNetLongAndShortTotals() {
        PositionTotals totals = new PositionTotals();
        // The total quantity is 100 - 40 + 1 = 61, leaving out the excluded 5. The net amount is
        // 100 - 40 = 60, skipping the MAX_VALUE amount. Side '1' reports the long 100, side '2'
        // reports the short 40 as positive, and '3' is unknown.
        totals.addTrade(new RowSorter("a", 1, new Quantity(100), 100));
        totals.addTrade(new RowSorter("b", 2, new Quantity(-40), -40));
        RowSorter excluded = new RowSorter("c", 3, new Quantity(5), 5);
        excluded.setExcluded(true);
        totals.addTrade(excluded);
        totals.addTrade(new RowSorter("d", 4, new Quantity(1), Double.MAX_VALUE));
        assertEquals(61, totals.getTotal().doubleValue(), 1e-9);
        assertEquals(60, totals.getNetTotal(), 1e-9);
        assertEquals(100, totals.getAmountFor('1'), 1e-9);
        assertEquals(40, totals.getAmountFor('2'), 1e-9);
        assertEquals(Double.MAX_VALUE, totals.getAmountFor('3'));
    }

    @Test
    void aTradeAtAPriceAddsItsQuantityOnly() {
        PositionTotals totals = new PositionTotals();
        // The total takes the trade's own 100, not the 10 passed alongside it.
        totals.addTradeAtPrice(new RowSorter("a", 1, new Quantity(100), 1000), new Quantity(10), 0);
        assertEquals(100, totals.getTotal().doubleValue(), 1e-9);
    }

    @Test
    void resetsClearQuantityAndOvernightAlsoAmounts() {
        PositionTotals totals = new PositionTotals();
        totals.addTrade(new RowSorter("a", 1, new Quantity(10), 50));
        // clearTotal zeroes only the quantity and leaves the net amount at 50; resetOvernight then
        // zeroes the amounts as well.
        PositionTotals.clearTotal(totals);
        assertEquals(0, totals.getTotal().doubleValue(), 1e-9);
        assertEquals(50, totals.getNetTotal(), 1e-9);
        PositionTotals.resetOvernight(totals);
        assertEquals(0, totals.getNetTotal(), 1e-9);
        assertEquals(0, totals.getAmountFor('1'), 1e-9);
    }

    @Test
    void leadRowRanksByRankThenAbsoluteSize() {
        // Rank decides first, so rank 2 compares greater even against size 500. At equal rank the
        // larger absolute size compares greater, so sign is ignored and equal magnitudes tie. A
        // null row compares lowest.
        assertTrue(RowComparator.compare(row(1, 2, 1), row(2, 1, 500)) > 0);
        assertTrue(RowComparator.compare(row(1, 1, -300), row(2, 1, 200)) > 0);
        assertTrue(RowComparator.compare(null, row(2, 1, 200)) < 0);
        assertEquals(0, RowComparator.compare(row(1, 1, 5), row(2, 1, -5)));
    }
}
