/*
 * Orders rows by a wrapped comparator and breaks its ties with each row's sort key, so rows that
 * the wrapped comparator calls equal still get a fixed order.
 */
package jcolumn.sort;

import java.util.Comparator;

import jclient.OrderRow;
import jclient.CellValue;

class FallbackComparator implements Comparator<OrderRow> {
    final Comparator comparator;

    final JournalEditorListener context;

    FallbackComparator(JournalEditorListener tableScrollListener, Comparator equalsWithNull) {
        this.context = tableScrollListener;
        this.comparator = equalsWithNull;
    }

    @Override
    public int compare(OrderRow left, OrderRow right) {
        int result = this.comparator.compare(left, right);
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        // Ties cast both rows to CellValue, so rows of another type throw ClassCastException here;
        // sort keys 5 and 9 give a negative result.
        result = (dummyValue) == 0 ? (result == 0
                ? Long.valueOf(((CellValue) left).getSortKey()).compareTo(
                        ((CellValue) right).getSortKey())
                : result) : result;
        return result;
    }
}
