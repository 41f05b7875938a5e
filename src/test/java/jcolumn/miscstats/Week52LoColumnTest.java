/*
 * Stores a 52-week low of 98.5 on a stock row and checks the column's text and sort value. A row
 * without a contract must give null and Double.MAX_VALUE.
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

/** The 52-week low column shows and sorts by the low of the row's market data; rows without data sort last. */
class Week52LoColumnTest {

    @Test
    void aRowShowsAndSortsByItsWeek52Low() {
        Week52LoColumn column = new Week52LoColumn();
        column.configure(ClientContext.getInstance(), new Layout(), 0);
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        column.getRecord(row, MarketDataUnit.WEEK_52_LOW).setValue(MarketDataUnit.WEEK_52_LOW, 98.5);
        // The low is shown with two decimals.
        assertEquals("98.50", column.getValue(row));
        assertEquals(98.5, column.getSortValue(row));
    }

    @Test
    void aRowWithoutAContractShowsNothingAndSortsAboveAnyLow() {
        Week52LoColumn column = new Week52LoColumn();
        assertNull(column.getValue(new OrderRow()));
        // Double.MAX_VALUE puts a row with no data after every real low in an ascending sort.
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow()));
    }
}
