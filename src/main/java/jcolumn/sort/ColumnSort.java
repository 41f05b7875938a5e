package jcolumn.sort;

import jclient.OrderRow;

import jcolumn.Column;

/**
 * Sorts a table's rows by the values of one column, ascending unless told otherwise. Rows
 * without a value go last either way.
 */
public class ColumnSort implements SortComparator {

    private final Column column;
    private volatile boolean ascending = true;

    public ColumnSort(Column column) {
        this(column, true);
    }

    public ColumnSort(Column column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    /** The column the rows are sorted by. */
    public Column getColumn() {
        return column;
    }

    /** The id of the column sorted by; -1 without a column. */
    public int getColumnId() {
        return column == null ? -1 : column.getColumnId();
    }

    @Override
    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(OrderRow r1, OrderRow r2) {
        if (column == null) {
            return 0;
        }
        Object v1 = column.getValue(r1);
        Object v2 = column.getValue(r2);
        if (v1 == null || v2 == null) {
            // missing values stay at the end in both directions
            return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
        }
        int result;
        if (v1 instanceof Number && v2 instanceof Number) {
            result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        } else {
            result = String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
        }
        return ascending ? result : -result;
    }

    @Override
    public String toString() {
        return "sort by " + (column == null ? "nothing" : column.getHeaderText()) + (ascending ? " ascending" : " descending");
    }
}
