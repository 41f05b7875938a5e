package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.record.TickSnapshot;

/** The underlying change columns show the underlying's change since the close, absolute or in percent. */
class UnderlyingChangeColumnTest {

    @Test
    void showsTheUnderlyingsChangeAbsoluteOrInPercent() {
        ChildOrder row = UnderlyingBidPriceColumnTest.optionRow(9501, UnderlyingBidPriceColumnTest.underlying(9502, TickSnapshot.NONE.withLast(206, 5).withDay(200, 208, 198, 200)));
        assertEquals("6.00", new UnderlyingChangeColumn(false).extractValue(row));
        assertEquals("3.00%", new UnderlyingChangeColumn(true).extractValue(row));
    }

    @Test
    void rowsWithoutAnUnderlyingOrItsQuoteShowNothing() {
        UnderlyingChangeColumn column = new UnderlyingChangeColumn(false);
        assertNull(column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9503, null)), "no underlying");
        assertNull(column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9504, UnderlyingBidPriceColumnTest.underlying(9505, TickSnapshot.NONE))), "no quote yet");
        assertNull(column.extractValue(new ChildOrder(UnderlyingChangeColumnTest.class)), "no contract");
    }
}
