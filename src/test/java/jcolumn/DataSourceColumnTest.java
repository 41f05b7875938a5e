/*
 * Checks the data source column. A row whose contract's market book has active market data shows a
 * feed tag from Tags. Other rows show the session's market data type, and the tooltip repeats the
 * cell. A row with no contract gives null for both, even on a column that was never initialized.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The data source column names where a row's market data comes from: the external feed, or the session's data type. */
class DataSourceColumnTest {

    private static OrderRow row(Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void aRowShowsItsFeedOrTheSessionsMarketDataType() {
        DataSourceColumn column = new DataSourceColumn();
        // Ties the column to the global ClientContext and a fresh Layout, at index 0, before any
        // value is extracted.
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        Contract2 fed = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // Marking the book's market data active is what switches this row to the feed tag.
        fed.getMarketBook().getMarketData().setActive(true);
        assertEquals(Tags.ESIGNAL.getText(), column.extractValue(row(fed)));
        Contract2 plain = new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals(ClientContext.getInstance().getMarketDataType(), column.extractValue(row(plain)));
        assertEquals(column.extractValue(row(plain)), column.getToolTipText(null, row(plain), null));
    }

    @Test
    void aRowWithoutAContractShowsNothing() {
        DataSourceColumn column = new DataSourceColumn();
        assertNull(column.extractValue(new OrderRow()));
        assertNull(column.getToolTipText(null, new OrderRow(), null));
    }
}
