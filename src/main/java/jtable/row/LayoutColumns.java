package jtable.row;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

/** The columns of a table's layout: any of them by id, and the shown ones in display order. */
public final class LayoutColumns {
    private final Layout layout;

    public LayoutColumns(Layout layout) {
        this.layout = layout;
    }

    /** The layout's column with the id, or null; also for a table without a layout. */
    public Column columnById(int id) {
        return layout == null ? null : layout.findColumn(id);
    }

    /** The shown columns, in display order; empty for a table without a layout. */
    public Columns visibleColumns() {
        return layout == null ? new Columns() : layout.getVisibleColumns();
    }
}
