/*
 * Checks the bid size and ask size columns on quoted child orders built with BidPriceColumnTest's
 * helpers: each column shows and sorts by its own side's size and declares one market-data unit. A
 * quote without that side, or a plain order row, shows nothing.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

/** The bid and ask size columns of a quote row: the size each side shows and sorts by, nothing for rows without it. */
class BidAskSizeColumnsTest {

    /**
     * comparatorFor(null) is cast to a comparator over Object, so rows of any kind can be passed
     * to it.
     */
    @SuppressWarnings("unchecked")
    private static Comparator<Object> order(TickerColumn column) {
        return (Comparator<Object>) column.comparatorFor(null);
    }

    @Test
    void eachColumnShowsAndSortsByItsOwnSidesSize() {
        BidSizeColumn bid = new BidSizeColumn();
        AskSizeColumn ask = new AskSizeColumn();
        ChildOrder row = BidPriceColumnTest.row(BidPriceColumnTest.listed(9621, 1, TickSnapshot.NONE.withBid(250, 300).withAsk(251, 700)));
        assertEquals(300.0, ((Number) bid.getValue(row)).doubleValue());
        assertEquals(700.0, ((Number) ask.getValue(row)).doubleValue());
        ChildOrder small = BidPriceColumnTest.row(BidPriceColumnTest.listed(9624, 1, TickSnapshot.NONE.withBid(250, 900).withAsk(251, 5)));
        // The bid sizes are 300 and 900, so row sorts first; the ask sizes are 700 and 5, so it
        // sorts after.
        assertTrue(order(bid).compare(row, small) < 0, "by bid size");
        assertTrue(order(ask).compare(row, small) > 0, "by ask size");
        // Each column declares exactly one unit, the size of its own side.
        assertEquals(List.of(MarketDataUnit.BID_SIZE), bid.getMarketDataUnits());
        assertEquals(List.of(MarketDataUnit.ASK_SIZE), ask.getMarketDataUnits());
    }

    @Test
    void aMissingSideOrAPlainRowShowsNothing() {
        BidSizeColumn bid = new BidSizeColumn();
        AskSizeColumn ask = new AskSizeColumn();
        ChildOrder askOnly = BidPriceColumnTest.row(BidPriceColumnTest.listed(9622, 1, TickSnapshot.NONE.withAsk(251, 700)));
        // The ask-only quote has no bid size, so the bid column shows nothing.
        assertNull(bid.getValue(askOnly));
        ChildOrder bidOnly = BidPriceColumnTest.row(BidPriceColumnTest.listed(9623, 1, TickSnapshot.NONE.withBid(250, 300)));
        assertNull(ask.getValue(bidOnly));
        // A plain order row on a quoted contract shows nothing in either column.
        OrderRow plain = new OrderRow();
        plain.setContract(askOnly.getContract());
        assertNull(bid.getValue(plain));
        assertNull(ask.getValue(plain));
    }
}
