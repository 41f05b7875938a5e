package jtable.layout;

import jcolumn.Column;
import jcolumn.Layout;

import trader.common.data.table.ColumnTable;

/** Changes the column set of a table's layout; the table follows through its layout's observers. */
public class ColumnLayoutManager {

    /** Removes the column from the layout the table shows. */
    public void removeColumn(ColumnTable table, Column column) {
        if (table == null || column == null) {
            return;
        }
        final Layout layout = table.columnLayout();
        if (layout != null) {
            layout.removeColumn(column.getId());
        }
    }
}
