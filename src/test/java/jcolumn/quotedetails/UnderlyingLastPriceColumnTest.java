/*
 * Checks that the underlying last column returns the underlying's last price as a string. It
 * returns null when the underlying, its quote or the row's contract is missing, and it accepts
 * only record types that have an underlying. Rows are built with the helpers from the bid column
 * test.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The underlying last column shows the last price of the underlying of the row's contract. */
class UnderlyingLastPriceColumnTest {

    @Test
    void showsTheUnderlyingsLastPrice() {
        UnderlyingLastPriceColumn column = new UnderlyingLastPriceColumn();
        ChildOrder row = UnderlyingBidPriceColumnTest.optionRow(9491, UnderlyingBidPriceColumnTest.underlying(9492, TickSnapshot.NONE.withLast(101.5, 5).withDay(100, 102, 99, 100)));
        // The result is the string 101.5, not a double as in the bid column; the day figures set
        // alongside the last price do not change it.
        assertEquals("101.5", column.extractValue(row));
    }

    @Test
    void rowsWithoutAnUnderlyingOrItsQuoteShowNothing() {
        UnderlyingLastPriceColumn column = new UnderlyingLastPriceColumn();
        assertNull(column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9493, null)), "no underlying");
        // This underlying is built directly, with no market data update, so it has no quote.
        assertNull(column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9494, new Contract2(9495, "UND9495", ColumnFilter.STOCK, "SMART", "USD"))), "no quote yet");
        assertNull(column.extractValue(new ChildOrder(UnderlyingLastPriceColumnTest.class)), "no contract");
        assertFalse(column.acceptsRecord(null));
        assertTrue(column.acceptsRecord(ColumnFilter.OPT), "options have an underlying");
        assertFalse(column.acceptsRecord(ColumnFilter.STOCK));
    }
}
