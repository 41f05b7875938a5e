package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.record.TickSnapshot;

/** The underlying ask column shows the ask of the underlying of the row's contract. */
class UnderlyingAskPriceColumnTest {

    @Test
    void showsTheUnderlyingsAsk() {
        UnderlyingAskPriceColumn column = new UnderlyingAskPriceColumn();
        assertEquals(100.25, column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9441,
                UnderlyingBidPriceColumnTest.underlying(9442, TickSnapshot.NONE.withBid(99.5, 10).withAsk(100.25, 10)))));
        assertNull(column.extractValue(UnderlyingBidPriceColumnTest.optionRow(9443, null)));
    }
}
