package jtable.basic;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** Gives a table the common look of the data tables: grid, spacing, row height and selection. */
public final class TableSetup {

    private TableSetup() {
    }

    /** Sets the table up; the grid lines are drawn only when asked for. */
    public static void apply(JTable table, boolean showGrid) {
        table.setShowGrid(showGrid);
        table.setIntercellSpacing(showGrid ? new Dimension(1, 1) : new Dimension(0, 0));
        table.setFillsViewportHeight(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (table.getFont() != null) {
            table.setRowHeight(Math.max(table.getRowHeight(), table.getFontMetrics(table.getFont()).getHeight() + 2));
        }
    }
}
