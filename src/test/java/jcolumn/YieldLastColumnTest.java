/*
 * Its row helper is package-visible and makes a ChildOrder, owned by this test class, for a
 * contract with a given type and regular-view snapshot. The tests check that YieldLastColumn shows
 * and sorts by a bond's last price. Stocks and bonds without a last show nothing. A bond whose
 * last price is Double.MAX_VALUE sorts last even though a trade size is present.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The last yield column shows a bond's last price text; other instruments show nothing. */
class YieldLastColumnTest {

    /**
     * Not private, so other tests in the package can build rows the same way.
     */
    static ChildOrder row(int conid, ColumnFilter type, TickSnapshot quote) {
        Contract2 c = new Contract2(conid, "Y" + conid, type, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        ChildOrder row = new ChildOrder(YieldLastColumnTest.class);
        row.setContract(c);
        return row;
    }

    @Test
    void bondRowShowsItsLastAndSortsByIt() {
        YieldLastColumn column = new YieldLastColumn();
        ChildOrder bond = row(9481, ColumnFilter.BOND, TickSnapshot.NONE.withLast(99.5, 3).withYield(4.25));
        // The snapshot also holds a yield of 4.25, but the cell shows the last price 99.5.
        assertEquals("99.5", column.getCellValue(bond));
        assertEquals("99.5", column.getDisplayValue(bond));
        assertEquals(99.5, column.getSortValue(bond));
    }

    @Test
    void stocksAndBondsWithoutALastShowNothing() {
        YieldLastColumn column = new YieldLastColumn();
        ChildOrder stock = row(9482, ColumnFilter.STOCK, TickSnapshot.NONE.withLast(99.5, 3));
        // A bond with a bid but no trade at all.
        ChildOrder quiet = row(9483, ColumnFilter.BOND, TickSnapshot.NONE.withBid(99, 1));
        assertNull(column.getCellValue(stock), "not a yield market");
        assertNull(column.getCellValue(quiet));
        assertEquals(Double.MAX_VALUE, column.getSortValue(quiet));
    }

    @Test
    void bondQuotedWithoutALastPriceSortsLastNotByTheTradeSize() {
        // A last price of Double.MAX_VALUE marks the price as missing while the size 7 is present,
        // so the sort value must be Double.MAX_VALUE, not 7.
        ChildOrder quoted = row(9484, ColumnFilter.BOND, TickSnapshot.NONE.withBid(99, 1).withAsk(100, 1).withLast(Double.MAX_VALUE, 7));
        assertEquals(Double.MAX_VALUE, new YieldLastColumn().getSortValue(quoted));
    }
}
