package jcolumn.sort;

import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.Column;

/**
 * Sorts the rows of a table by the values one column shows for them: comparable values in their
 * natural order, other values by their text; rows without a value come last.
 */
public class ColumnComparator implements Comparator<OrderRow> {

    private final Column column;

    public ColumnComparator(Column column) {
        this.column = column;
    }

    /** The column whose values the rows are sorted by. */
    public Column getColumn() {
        return column;
    }

    /** The value the row is sorted by; by default the column's value of the row. */
    protected Object sortValue(OrderRow row) {
        return row == null ? null : column.getValue(row);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compare(OrderRow o1, OrderRow o2) {
        Object v1 = sortValue(o1);
        Object v2 = sortValue(o2);
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : v1 == null ? 1 : -1;
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
    }
}
