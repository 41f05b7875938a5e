/*
 * Sorts columns by ascending column id, found by subtracting the two ids. The ColumnSource is only
 * stored and plays no part in the comparison.
 */
package qmor.orders;

import java.util.Comparator;

import jcolumn.Column;

import trader.common.data.table.ColumnSource;

/**
 * Comparator that orders columns by their {@link Column#getColumnId()} value.
 */
@SuppressWarnings("synthetic-access")
class ColumnComparator
implements Comparator<Column> {
    ColumnComparator(ColumnSource columnSource) {
        owner = columnSource;
    }

    @Override
    public int compare(Column left, Column right) {
        return left.getColumnId() - right.getColumnId();
    }

    final ColumnSource owner;
}
