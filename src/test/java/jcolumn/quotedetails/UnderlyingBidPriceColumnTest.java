/*
 * Checks that the underlying bid column reads the bid from the quote of the row contract's
 * underlying. It returns null when there is no underlying or when the underlying has no quote.
 * optionRow and underlying are package-visible so the ask and last price column tests can build
 * their rows the same way.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The underlying bid column shows the bid of the underlying of the row's contract. */
class UnderlyingBidPriceColumnTest {

    static ChildOrder optionRow(int conid, Contract2 underlying) {
        Contract2 option = new Contract2(conid, "OPT" + conid, ColumnFilter.OPT, "SMART", "USD");
        option.setUnderlying(underlying);
        // The option gets its own quote of 2.5 by 2.6, so a result of 99.5 can only have come from
        // the underlying.
        option.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withBid(2.5, 1).withAsk(2.6, 1));
        ChildOrder row = new ChildOrder(UnderlyingBidPriceColumnTest.class);
        row.setContract(option);
        return row;
    }

    static Contract2 underlying(int conid, TickSnapshot quote) {
        Contract2 c = new Contract2(conid, "UND" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, quote);
        return c;
    }

    @Test
    void showsTheUnderlyingsBid() {
        UnderlyingBidPriceColumn column = new UnderlyingBidPriceColumn();
        assertEquals(99.5, column.extractValue(optionRow(9431, underlying(9432, TickSnapshot.NONE.withBid(99.5, 10).withAsk(100.25, 10)))));
        assertNull(column.extractValue(optionRow(9433, null)), "no underlying");
        // The underlying's quote is TickSnapshot.NONE with nothing applied, so it has no bid to
        // report.
        assertNull(column.extractValue(optionRow(9434, underlying(9435, TickSnapshot.NONE))), "no quote yet");
    }
}
