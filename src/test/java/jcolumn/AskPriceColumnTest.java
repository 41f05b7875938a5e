/*
 * Checks that the ask column shows a quoted child order's ask and nothing for a row with no ask or
 * a plain order row, reusing BidPriceColumnTest's helpers to build the rows.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.OrderRow;
import jclient.record.TickSnapshot;

/** The ask column shows the ask of an order row's contract. */
class AskPriceColumnTest {

    @Test
    void orderRowShowsItsAskAndOtherRowsNothing() {
        AskPriceColumn column = new AskPriceColumn();
        // The listed contract gets a second argument of 100 and a quote of 250 bid and 251.5 ask.
        ChildOrder row = BidPriceColumnTest.row(BidPriceColumnTest.listed(9411, 100, TickSnapshot.NONE.withBid(250, 10).withAsk(251.5, 10)));
        assertEquals(251.5, Double.parseDouble((String) column.getDisplayValue(row)));
        // The per-share price is the ask divided by that 100: 251.5 / 100 = 2.515.
        assertEquals(2.515, column.getPricePerShare(row), 1e-9);
        // A quote with only a bid leaves the ask cell empty.
        assertNull(column.getDisplayValue(BidPriceColumnTest.row(BidPriceColumnTest.listed(9412, 1, TickSnapshot.NONE.withBid(1, 1)))));
        // A plain order row on the same contract also gets nothing, so the value depends on the
        // row's kind as well as on the quote.
        OrderRow plain = new OrderRow();
        plain.setContract(row.getContract());
        assertNull(column.getDisplayValue(plain));
    }
}
