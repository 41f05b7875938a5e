/*
 * Tests the mid column, which shows and sorts by the midpoint of bid and ask. A contract's
 * multiplier is set per row, so an option quoted with a multiplier of 100 checks that the sort
 * value comes back per unit. A quote with one side shows nothing and sorts last, and an index
 * shows the not-available tag instead of a price.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The mid column shows and sorts on the midpoint of bid and ask; an index has none. */
class MidColumnTest {

    private static int conid = 53_100;

    private static OrderRow row(ColumnFilter type, double multiplier, TickSnapshot snapshot) {
        Contract2 contract = new Contract2(conid++, "MID", type, "SMART", "USD");
        // The multiplier is set before the quote is stored; 1 leaves stock prices as they are.
        contract.setMultiplier(multiplier);
        contract.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    private static MidColumn column() {
        MidColumn column = new MidColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 507);
        return column;
    }

    @Test
    void theCellShowsAndSortsOnTheMidpointOfBidAndAsk() {
        MidColumn column = column();
        OrderRow quoted = row(ColumnFilter.STOCK, 1, TickSnapshot.NONE.withBid(10.00, 5).withAsk(10.50, 3));
        // (10.00 + 10.50) / 2 = 10.25, shown with two decimals.
        assertEquals("10.25", column.extractValue(quoted));
        assertEquals(10.25, column.getSortValue(quoted), 1e-9);

        OrderRow option = row(ColumnFilter.OPT, 100, TickSnapshot.NONE.withBid(1.10, 5).withAsk(1.30, 3));
        // (1.10 + 1.30) / 2 = 1.20, not 120, even with a multiplier of 100.
        assertEquals(1.20, column.getSortValue(option), 1e-9, "the multiplier is divided out again");
    }

    @Test
    void aOneSidedQuoteShowsNothingAndAnIndexShowsNotAvailable() {
        MidColumn column = column();
        OrderRow bidOnly = row(ColumnFilter.STOCK, 1, TickSnapshot.NONE.withBid(10.00, 5));
        assertNull(column.extractValue(bidOnly));
        // With no ask there is no midpoint, so the row sorts at Double.MAX_VALUE, after every
        // quoted row.
        assertEquals(Double.MAX_VALUE, column.getSortValue(bidOnly));
        // An index gets the not-available text even with both sides quoted.
        assertEquals(Tags.NOT_AVAILABLE.text(),
                column.extractValue(row(ColumnFilter.INDEX, 1, TickSnapshot.NONE.withBid(4000, 1).withAsk(4001, 1))));
    }
}
