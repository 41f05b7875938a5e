package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders rows by a ticker column's cell values: values of one comparable kind by their natural
 * order, numbers by size, anything else by its text. Rows without a value come last.
 */
class SimpleComparator implements Comparator<OrderRow> {

    final TickerColumn column;

    SimpleComparator(TickerColumn column) {
        this.column = column;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compare(OrderRow o1, OrderRow o2) {
        Object v1 = column.getValue(o1);
        Object v2 = column.getValue(o2);
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
    }
}
