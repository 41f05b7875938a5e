/*
 * Configures the 52-week open column and stores 121.25 on a stock row. It checks the text, sort
 * value, description tag and the one market data unit the column asks for. A row with no contract
 * gives null and Double.MAX_VALUE.
 */
package jcolumn.miscstats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jcolumn.Layout;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The 52-week open column of the ticker columns shows and sorts by the row's 52-week open. */
class Week52OpenColumnTest {

    @Test
    void aRowShowsAndSortsByItsWeek52Open() {
        Week52OpenColumn column = new Week52OpenColumn();
        column.configure(ClientContext.getInstance(), new Layout(), 0);
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        column.getRecord(row, MarketDataUnit.WEEK_52_OPEN).setValue(MarketDataUnit.WEEK_52_OPEN, 121.25);

        // The open is shown with two decimals.
        assertEquals("121.25", column.getValue(row));
        assertEquals(121.25, column.getSortValue(row));
        assertEquals(Tags.WEEK_52_OPEN.getText(), column.getDescription());
        // The column asks for the WEEK_52_OPEN unit and nothing else.
        assertEquals(java.util.List.of(MarketDataUnit.WEEK_52_OPEN), column.getMarketDataUnits());
    }

    @Test
    void aRowWithoutAContractShowsNothingAndSortsAboveAnyOpen() {
        Week52OpenColumn column = new Week52OpenColumn();
        // Configured as in the first test, so the null and Double.MAX_VALUE come from the row
        // lacking a contract, not from an unconfigured column.
        column.configure(ClientContext.getInstance(), new Layout(), 0);
        assertNull(column.getValue(new OrderRow()));
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow()));
    }
}
