package trader.common.data.table;

import javax.swing.table.TableColumn;

import jcolumn.Column;

/**
 * A table column made from a layout column: its header, width and id come from the layout
 * column, and width changes the user makes are written back to it.
 */
public class TableColumnEntry extends TableColumn {

    private static final long serialVersionUID = 1L;

    private final Column column;
    private TableColumnEntry mirror;

    public TableColumnEntry(Column column) {
        this.column = column;
        refresh();
    }

    /** The layout column. */
    public Column column() {
        return column;
    }

    public Column getColumn() {
        return column;
    }

    public int getColumnId() {
        return column.getId();
    }

    /** The entry of the same column on the other side of a two-sided table, or null. */
    public TableColumnEntry mirror() {
        return mirror;
    }

    public void setMirror(TableColumnEntry mirror) {
        this.mirror = mirror;
    }

    /** Takes the header text, id and width from the layout column again. */
    public void refresh() {
        setIdentifier(Integer.valueOf(column.getId()));
        setHeaderValue(column.getHeaderText());
        int width = column.getWidth();
        if (width > 0) {
            setPreferredWidth(width);
            setWidth(width);
        }
    }

    /** Goes back to the layout column's preferred width. */
    public void reset() {
        int width = column.getPreferredWidth();
        if (width > 0) {
            setPreferredWidth(width);
            setWidth(width);
        }
    }

    /** Writes the width shown to the layout column, so it is kept with the layout. */
    public void syncWidth() {
        if (getWidth() > 0 && getWidth() != column.getWidth()) {
            column.setWidth(getWidth());
        }
    }

    @Override
    public String toString() {
        return "TableColumnEntry[" + column.getId() + " " + getHeaderValue() + "]";
    }
}
