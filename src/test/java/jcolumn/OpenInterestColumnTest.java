/*
 * Covers OpenInterestColumn. Each row gets a contract with a last price and an open interest value
 * written through the column's own getRecord. A large count is abbreviated, with the exact figure
 * in the tooltip, while a small one is shown whole with no tooltip. NaN, Double.MAX_VALUE, an
 * unquoted contract or no contract show nothing, and such rows sort with the value MAX_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The open interest column: the contracts open on an instrument, abbreviated in the cell and in full in the tooltip. */
class OpenInterestColumnTest {

    private static int conid = 9800;

    private static OrderRow row(double openInterest) {
        Contract2 contract = new Contract2(conid++, "AAA", ColumnFilter.OPT, "SMART", "USD");
        // A last trade of 2.5 for 1 under the regular top view gives the contract market data, and
        // the row is set to the same view.
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(2.5, 1));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        // Writes the figure into the record the column reads for OPEN_INTEREST, through a separate
        // column instance.
        new OpenInterestColumn().getRecord(row, MarketDataUnit.OPEN_INTEREST).setValue(MarketDataUnit.OPEN_INTEREST, openInterest);
        return row;
    }

    @Test
    void openInterestIsShownAbbreviatedWithTheFullCountInTheTooltip() {
        OpenInterestColumn column = new OpenInterestColumn();
        OrderRow big = row(1_234_567);
        OrderRow small = row(800);
        // 1,234,567 becomes "1.23M", millions with two decimals, while the tooltip groups the full
        // count by thousands.
        assertEquals("1.23M", column.extractValue(big));
        assertEquals("1,234,567", column.getToolTipText(null, big, null));
        assertEquals("800", column.extractValue(small));
        assertNull(column.getToolTipText(null, small, null)); // the cell already shows it in full
    }

    @Test
    void rowsWithoutOpenInterestShowNothingAndUnquotedOnesSortLast() {
        OpenInterestColumn column = new OpenInterestColumn();
        assertNull(column.extractValue(row(Double.NaN))); // not sent
        assertNull(column.extractValue(row(Double.MAX_VALUE))); // no figure
        OrderRow unquoted = new OrderRow();
        unquoted.setContract(new Contract2(conid++, "BBB", ColumnFilter.OPT, "SMART", "USD"));
        // A contract that never got market data sorts as MAX_VALUE, the same as a row with no
        // contract.
        assertEquals(Double.MAX_VALUE, column.getSortValue(unquoted));
        OrderRow noContract = new OrderRow();
        assertNull(column.extractValue(noContract));
        assertEquals(Double.MAX_VALUE, column.getSortValue(noContract));
    }
}
