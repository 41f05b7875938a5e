/*
 * Checks the borrow (id 421) and lend (id 424) ticker columns on quote rows built with
 * BidPriceColumnTest's helpers. Borrow reads the bid size, lend reads the ask size, and rows sort
 * by borrow size. A missing side or a plain OrderRow gives null. column() copies the catalogue
 * prototype and initialises the copy with a fresh layout before use.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Comparator;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.TickSnapshot;
import trader.common.tag.Tags;

/** The securities lending columns of a quote row: the borrow size is the quote's bid size, the lend size its ask size. */
class BorrowLendSizeColumnsTest {

    private static TickerColumn column(int id) {
        // Works on a copy so that initialize runs on this test's own column and not on the
        // catalogue's prototype.
        TickerColumn column = (TickerColumn) TickerColumns.INSTANCE.findById(id).copy();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @SuppressWarnings("unchecked")
    private static Comparator<Object> order(TickerColumn column) {
        // comparatorFor(null) is cast so that it compares rows as Objects. The unchecked warning
        // is suppressed for that cast.
        return (Comparator<Object>) column.comparatorFor(null);
    }

    @Test
    void borrowShowsTheBidSizeAndLendTheAskSize() {
        TickerColumn borrow = column(421);
        TickerColumn lend = column(424);
        assertEquals(Tags.BORROW_SIZE_HEADER.getText(), borrow.getHeaderText());
        assertEquals(Tags.LEND_SIZE.getText(), lend.getHeaderText());
        ChildOrder row = BidPriceColumnTest.row(BidPriceColumnTest.listed(9631, 1, TickSnapshot.NONE.withBid(10, 300).withAsk(11, 700)));
        // Sizes are 300 bid and 700 ask, so borrow gives 300 through getValue and lend gives 700
        // through getDisplayValue.
        assertEquals(300.0, ((Number) borrow.getValue(row)).doubleValue());
        assertEquals(700.0, ((Number) lend.getDisplayValue(row)).doubleValue());
        ChildOrder other = BidPriceColumnTest.row(BidPriceColumnTest.listed(9632, 1, TickSnapshot.NONE.withBid(10, 900).withAsk(11, 5)));
        // Borrow 300 against 900 puts this row first, although its ask size of 700 is above the
        // other's 5, so the order follows the bid size.
        assertTrue(order(borrow).compare(row, other) < 0, "rows sort by their borrow size");
    }

    @Test
    void aRowWithoutTheSideOrNotAQuoteRowShowsNothing() {
        TickerColumn borrow = column(421);
        TickerColumn lend = column(424);
        ChildOrder askOnly = BidPriceColumnTest.row(BidPriceColumnTest.listed(9633, 1, TickSnapshot.NONE.withAsk(11, 700)));
        assertNull(borrow.getValue(askOnly));
        ChildOrder bidOnly = BidPriceColumnTest.row(BidPriceColumnTest.listed(9634, 1, TickSnapshot.NONE.withBid(10, 300)));
        assertNull(lend.getDisplayValue(bidOnly));
        // The plain row shares the ask-only contract, yet even lend, whose ask is present, gives
        // null, so the row kind decides.
        OrderRow plain = new OrderRow();
        plain.setContract(askOnly.getContract());
        assertNull(borrow.getValue(plain));
        assertNull(lend.getDisplayValue(plain));
    }
}
