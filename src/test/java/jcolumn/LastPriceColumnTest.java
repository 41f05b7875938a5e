/*
 * Tests LastPriceColumn's display, numeric and normalized values on rows from BidPriceColumnTest's
 * builders. A ChildOrder with a last trade shows that price and sorts by it. A quote-only snapshot
 * gives null or empty text, and Double.MAX_VALUE, the largest possible key, for both sort values.
 * A plain OrderRow shows nothing even when its contract has a last price, and a ChildOrder with no
 * contract also sorts as MAX_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.OrderRow;
import jclient.record.TickSnapshot;

/** The last column shows the last trade price of an order row's contract and sorts by it. */
class LastPriceColumnTest {

    @Test
    void orderRowShowsItsLastPriceAndSortsByIt() {
        LastPriceColumn column = new LastPriceColumn();
        ChildOrder row = BidPriceColumnTest.row(BidPriceColumnTest.listed(9461, 1, TickSnapshot.NONE.withLast(12.5, 3).withDay(12, 13, 11, 12)));
        assertEquals("12.5", column.getDisplayValue(row));
        assertEquals(12.5, column.getNumericValue(row));
        assertEquals(12.5, column.getNormalizedValue(row));
    }

    @Test
    void rowsWithoutALastPriceOrOutsideTheOrderBlotterShowNothing() {
        LastPriceColumn column = new LastPriceColumn();
        ChildOrder quoteOnly = BidPriceColumnTest.row(BidPriceColumnTest.listed(9462, 1, TickSnapshot.NONE.withBid(3, 1)));
        Object text = column.getDisplayValue(quoteOnly);
        // Either null or "" is accepted, so both ways of showing an empty cell pass.
        assertTrue(text == null || "".equals(text), "no last trade: " + text);
        assertEquals(Double.MAX_VALUE, column.getNumericValue(quoteOnly));
        assertEquals(Double.MAX_VALUE, column.getNormalizedValue(quoteOnly));

        OrderRow plain = new OrderRow();
        // The contract has a last price of 7, yet the plain OrderRow still shows null, so the text
        // depends on the row type as well as the data.
        plain.setContract(BidPriceColumnTest.listed(9463, 1, TickSnapshot.NONE.withLast(7, 1)));
        assertNull(column.getDisplayValue(plain));
        assertEquals(Double.MAX_VALUE, column.getNumericValue(new ChildOrder(LastPriceColumnTest.class)), "no contract");
    }
}
