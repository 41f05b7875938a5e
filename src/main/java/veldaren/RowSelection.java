package veldaren;

import javax.swing.JTable;

/**
 * A row of a table found for a caller, which can select it and scroll it into view. In a tree
 * table the row index counts every row, otherwise only the leaf rows.
 */
public final class RowSelection {

    private final JTable table;
    private final int row;
    private boolean treeTable;

    private RowSelection(JTable table, int row) {
        this.table = table;
        this.row = row;
    }

    public static RowSelection create(JTable table, int row) {
        return new RowSelection(table, row);
    }

    public JTable getTable() {
        return table;
    }

    public int getRow() {
        return row;
    }

    public boolean isTreeTable() {
        return treeTable;
    }

    public void setTreeTable(boolean treeTable) {
        this.treeTable = treeTable;
    }

    /** Selects the row and scrolls it into view; does nothing when the row is out of range. */
    public void select() {
        if (row < 0 || row >= table.getRowCount()) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
}
