/*
 * Builds bond and stock rows with a bid quote and checks YieldBidColumn's cell. A bond with a
 * yield shows that yield, a stock shows null even when a yield is present, and a bond without a
 * yield shows null.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The bid yield column shows the bid yield of bonds and nothing for other contracts. */
class YieldBidColumnTest {

    private static ChildOrder row(int conid, ColumnFilter type, TickSnapshot quote) {
        Contract2 c = new Contract2(conid, "Y" + conid, type, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        return BidPriceColumnTest.row(c);
    }

    @Test
    void bondsShowTheirBidYield() {
        YieldBidColumn column = new YieldBidColumn();
        // Parsing the text to a double keeps the check free of formatting, so "4.25" and "4.250"
        // both pass.
        assertEquals(4.25, Double.parseDouble((String) column.getCellValue(row(9421, ColumnFilter.BOND, TickSnapshot.NONE.withBid(98.5, 10).withYield(4.25)))));
        // Same quote as the bond above; only the stock type makes the cell null.
        assertNull(column.getCellValue(row(9422, ColumnFilter.STOCK, TickSnapshot.NONE.withBid(98.5, 10).withYield(4.25))), "not a yield market");
        assertNull(column.getCellValue(row(9423, ColumnFilter.BOND, TickSnapshot.NONE.withBid(98.5, 10))), "no yield yet");
    }
}
