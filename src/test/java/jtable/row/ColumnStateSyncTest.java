/*
 * Builds a BaseRowTable over a layout of dummy columns chosen by id, with one row, and checks
 * which RowData flags its row manager, a ColumnStateSync, turns on for that row. Flags are checked
 * when the sync is activated, after a layout change, for a row added later, and after
 * deactivation. Each step that drives the sync runs through SwingUtilities.invokeAndWait, so the
 * work is done on the event thread and has finished before the assertions read the flags.
 */
package jtable.row;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;
import jclient.OrderRow.RowData;
import jcolumn.Column;
import jcolumn.FixedDummyColumn;
import jcolumn.Layout;

/** A table's rows ask for the extra data (strikes, prices, volume) only while its layout shows columns needing it. */
class ColumnStateSyncTest {

    /** A table that makes its row manager as the option chain table does. */
    private static class Table extends BaseRowTable {
        /**
         * The layout is set before initRowManager, so the row manager is made over a table that
         * already has its layout.
         */
        Table(Layout layout) {
            setLayout(layout);
            initRowManager();
        }

        @Override
        public Column getColumnFor(int column, int row, OrderRow rowValue) {
            // No cell is read in these tests, so no column is returned.
            return null;
        }
    }

    /**
     * The layout and the row are fields so that table() and the assertions share them. A layout
     * change or a flag is then seen directly on these same objects.
     */
    private final Layout layout = new Layout("chain");
    private final OrderRow row = new OrderRow();

    /**
     * Adds one FixedDummyColumn per id before the table is built, then puts the single row into
     * the row model so the sync has a row to set.
     */
    private Table table(int... columnIds) {
        for (int id : columnIds) {
            layout.getColumns().add(new FixedDummyColumn(id));
        }
        Table table = new Table(layout);
        table.getRowModel().add(row);
        return table;
    }

    @Test
    void activeTableTurnsOnTheDataItsColumnsNeedAndFollowsLayoutChanges() throws Exception {
        Table table = table(586, 4); // a strike column and a price column
        ColumnStateSync sync = table.getRowManager();
        SwingUtilities.invokeAndWait(sync::activate);
        assertTrue(row.isDataEnabled(RowData.STRIKE));
        assertTrue(row.isDataEnabled(RowData.PRICE));
        assertFalse(row.isDataEnabled(RowData.VOLUME));
        // Only data needed by a shown column is turned on: strike for column 586 and price for
        // column 4.
        assertFalse(row.isDataEnabled(RowData.CHAIN));

        SwingUtilities.invokeAndWait(() -> {
            layout.getColumns().remove(layout.getColumns().findById(586));
            layout.getColumns().add(new FixedDummyColumn(43)); // a volume column
            // After the change, strike goes off because column 586 is gone, volume comes on for
            // column 43, and price stays on because column 4 remains.
            layout.fireLayoutChanged();
        });
        assertFalse(row.isDataEnabled(RowData.STRIKE));
        assertTrue(row.isDataEnabled(RowData.VOLUME));
        assertTrue(row.isDataEnabled(RowData.PRICE));
    }

    @Test
    void inactiveTableDropsTheLayoutGatedDataAndANewRowTakesTheCurrentState() throws Exception {
        Table table = table(586, 905);
        ColumnStateSync sync = table.getRowManager();
        SwingUtilities.invokeAndWait(sync::activate);
        // Column 905 turns on the chain data alongside strike.
        assertTrue(row.isDataEnabled(RowData.CHAIN));
        OrderRow added = new OrderRow();
        // A row the sync did not see at activation takes the current state once passed to
        // onRowUpdated.
        sync.onRowUpdated(added);
        assertTrue(added.isDataEnabled(RowData.STRIKE));
        assertTrue(added.isDataEnabled(RowData.CHAIN));

        // Deactivation turns the layout-driven data off again on the row already in the model.
        SwingUtilities.invokeAndWait(sync::deactivate);
        assertFalse(row.isDataEnabled(RowData.STRIKE));
        assertFalse(row.isDataEnabled(RowData.CHAIN));
    }
}
