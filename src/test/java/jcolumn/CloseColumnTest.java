/*
 * row() makes a contract of a given type, priced in EUR, with a close set through the day fields.
 * It feeds no quote at all when the close is Double.MAX_VALUE. The tests check the close column's
 * cell value, numeric sort value, tooltip and price text. A missing close gives an empty cell that
 * sorts last, a non-traded type shows n/a, and a bond's monetary close appears in the tooltip with
 * its currency.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The close column: the close a row shows, sorts by and explains in its monetary tooltip. */
class CloseColumnTest {

    private static int conid = 9600;

    private static OrderRow row(ColumnFilter type, double close) {
        Contract2 c = new Contract2(conid++, "C" + conid, type, "SMART", "EUR");
        // Skipping the quote entirely models a contract that has no close yet.
        if (close != Double.MAX_VALUE) {
            c.getMarketData().update(TopView.REGULAR,
                    TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, close));
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void rowShowsAndSortsByItsClose() {
        CloseColumn column = new CloseColumn();
        OrderRow closed = row(ColumnFilter.STOCK, 24.5);
        assertEquals(24.5, column.getValue(closed));
        assertEquals(24.5, column.getNumericValue(closed));
        OrderRow open = row(ColumnFilter.STOCK, Double.MAX_VALUE);
        assertNull(column.getValue(open)); // no close yet: empty cell
        assertEquals(Double.MAX_VALUE, column.getNumericValue(open)); // sorts after every real close
        assertNull(column.getValue(new OrderRow()));
        assertEquals(Double.MAX_VALUE, column.getNumericValue(new OrderRow()));
        assertEquals("n/a", column.getValue(row(ColumnFilter.ACCOUNT, 3))); // not a traded kind
        List<OrderRow> rows = new ArrayList<>(List.of(open, row(ColumnFilter.STOCK, 30), closed));
        // Sorting by the numeric value gives 24.5, then 30, then the row without a close at
        // Double.MAX_VALUE.
        rows.sort(Comparator.comparingDouble(column::getNumericValue));
        assertEquals(List.of(24.5, 30.0), List.of(column.getValue(rows.get(0)), column.getValue(rows.get(1))));
        assertSame(open, rows.get(2));
    }

    @Test
    void tooltipShowsTheMonetaryCloseInTheContractsCurrency() {
        CloseColumn column = new CloseColumn();
        OrderRow bond = row(ColumnFilter.BOND, 4.25);
        Contract2 c = bond.getContract();
        // The monetary close is written straight into the market data record, beside the 4.25
        // close that came from the quote.
        c.getMarketData().getRecord().setValue(MarketDataUnit.MONETARY_CLOSE_PRICE, 98.5);
        String tip = column.getTooltipText(null, bond, null);
        assertNotNull(tip);
        assertTrue(tip.contains("EUR") && tip.contains("98.5"), tip); // the currency and the price
        // A fresh bond with the same close but no monetary close value gets a null tooltip.
        assertNull(column.getTooltipText(null, row(ColumnFilter.BOND, 4.25), null)); // no monetary close: default tip
        assertNull(column.formatPrice(c, Double.MAX_VALUE)); // an unknown price has no text
    }
}
