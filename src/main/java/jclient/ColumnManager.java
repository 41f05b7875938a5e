package jclient;

import jcolumn.Column;
import jcolumn.Layout;

/** Adds and removes columns of page tables, keeping the page's layout and the table's view in step. */
public class ColumnManager {

    /** Takes the column out of the table's layout (by identity, then by id) and refreshes the table. */
    public void removeColumn(CustomTable table, Column column) {
        Layout layout = table == null ? null : table.columnLayout();
        if (layout == null || column == null) return;
        if (!layout.getColumns().remove(column)) layout.removeColumn(column.getColumnId());
        if (table.page() != null) table.page().fireTableStructureChanged();
    }
}
