package jclient.page;

import jcolumn.Column;

/**
 * A column a page shows for some of its rows, e.g. the columns of one security type: the layout
 * column and the header it is listed under.
 */
public class PageColumn {

    private final Column column;
    private final String header;

    public PageColumn(Column column) {
        this(column, column.getHeaderText());
    }

    public PageColumn(Column column, String header) {
        this.column = column;
        this.header = header == null ? "" : header;
    }

    public Column getColumn() {
        return column;
    }

    /** The id of the layout column. */
    public int getId() {
        return column.getId();
    }

    public String getHeader() {
        return header;
    }

    @Override
    public String toString() {
        return header;
    }
}
