/*
 * Checks the bid price column on rows built from listed contracts that carry a preset quote.
 * listed() creates the contract details, attaches the contract with its multiplier and feeds the
 * quote, and row() wraps the contract in a ChildOrder. The tests read the column's display,
 * numeric and per-share values, where Double.MAX_VALUE stands for no value, and check that a
 * two-sided quote is not drawn in the inactive colour. BorrowLendSizeColumnsTest reuses both
 * helpers.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The bid column shows the bid of an order row's contract and values it per share. */
class BidPriceColumnTest {

    /** A listed contract with the multiplier and quote, as the server describes one. */
    static Contract2 listed(int conid, double multiplier, TickSnapshot quote) {
        ContractUtils details = new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.OPT);
        Contract2 c = new Contract2(details, conid, null);
        // Sets the multiplier that the per-share value divides by: a bid of 250 over 100 gives
        // 2.5.
        c.setMultiplier(multiplier);
        details.update("Listed " + conid, null, null, null, List.of(c));
        // Feeds the quote under the REGULAR top view. TickSnapshot.NONE with withBid and withAsk
        // sets only the sides a case needs.
        c.getMarketData().update(TopView.REGULAR, quote);
        return c;
    }

    static ChildOrder row(Contract2 c) {
        ChildOrder row = new ChildOrder(BidPriceColumnTest.class);
        row.setContract(c);
        return row;
    }

    @Test
    void orderRowShowsItsBidAndItsValuePerShareAndOtherRowsNothing() {
        BidPriceColumn column = new BidPriceColumn();
        ChildOrder row = row(listed(9401, 100, TickSnapshot.NONE.withBid(250, 10).withAsk(251.5, 10)));
        // The display value is a String, so it is parsed back to a number rather than compared as
        // formatted text.
        assertEquals(250.0, Double.parseDouble((String) column.getDisplayValue(row)));
        assertEquals(250.0, column.getNumericValue(row));
        assertEquals(2.5, column.getPricePerShare(row), 1e-9, "the bid over the multiplier");

        // With no bid side the cell is empty and the per-share value falls back to
        // Double.MAX_VALUE.
        ChildOrder askOnly = row(listed(9402, 100, TickSnapshot.NONE.withAsk(251.5, 10)));
        assertNull(column.getDisplayValue(askOnly));
        assertEquals(Double.MAX_VALUE, column.getPricePerShare(askOnly));
        // A plain OrderRow, unlike a ChildOrder, gets no bid value even though its contract has a
        // bid.
        OrderRow plain = new OrderRow();
        plain.setContract(listed(9403, 1, TickSnapshot.NONE.withBid(10, 1)));
        assertNull(column.getDisplayValue(plain));
        assertEquals(Double.MAX_VALUE, column.getNumericValue(plain));
        assertEquals(Double.MAX_VALUE, column.getPricePerShare(plain));
    }

    @Test
    void aLiveQuoteIsNotGreyedAsInactive() {
        javax.swing.JLabel cell = new javax.swing.JLabel();
        // The label starts black, so a switch to the inactive foreground would show.
        cell.setForeground(java.awt.Color.BLACK);
        BidPriceColumn.applyColors(cell, listed(9404, 1, TickSnapshot.NONE.withBid(10, 1).withAsk(11, 1)), new Layout(), TopView.REGULAR, jclient.record.KeepAlivePreference.AS_IS);
        assertNotEquals(jutils.ColorPalette.INACTIVE_FOREGROUND, cell.getForeground());
    }
}
