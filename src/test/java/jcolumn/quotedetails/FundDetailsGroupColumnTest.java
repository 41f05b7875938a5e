/*
 * Checks that the fund details group column renders without throwing for a row whose group has no
 * values: a stock contract with symbol ETF on ARCA and nothing else set. Initialization and
 * rendering both run on the Swing event thread.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;
import veldaren.table.sparse.SparseCellRenderer;

/** The quote details fund group: the fund label leads the cell, even where the group has no values. */
class FundDetailsGroupColumnTest {

    @Test
    void aRowWhoseGroupHasNoValuesStillRenders() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FundDetailsGroupColumn column = new FundDetailsGroupColumn();
            column.initialize(ClientContext.getInstance(), new Layout(), 2076);
            OrderRow row = new OrderRow();
            row.setContract(new Contract2(54_700, "ETF", ColumnFilter.STOCK, "ARCA", "USD"));
            // A null table is passed, so renderValue must not depend on one for this row.
            assertDoesNotThrow(() -> column.renderValue(null, row, new SparseCellRenderer(), false, false));
        });
    }
}
