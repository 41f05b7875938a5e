/*
 * Compares position rows by their raw position from PositionCalculator, smallest first. A row that
 * is null, has an undefined contract, is not a position row or gives NaN counts as missing and
 * sorts after all others.
 */
package jcolumn;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.SortComparator;

import jtable.row.PositionCalculator;

/**
 * Sorts position rows by the size of their position, smallest first; rows without a position
 * come last.
 */
class StockPositionComparator implements SortComparator {

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        double position1 = positionOf(row1);
        double position2 = positionOf(row2);
        // NaN is treated like the Double.MAX_VALUE marker, so both kinds of missing row tie with
        // each other.
        boolean missing1 = position1 == Double.MAX_VALUE || Double.isNaN(position1);
        boolean missing2 = position2 == Double.MAX_VALUE || Double.isNaN(position2);
        if (missing1 || missing2) {
            // Two missing rows give 0; one missing row sorts after the other, e.g. missing against
            // 100 gives 1, and 100 against missing gives -1.
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(position1, position2);
    }

    private static double positionOf(OrderRow row) {
        if (row == null || Contract2.isUndefined(row.getContract()) || !row.isPositionRow()) {
            return Double.MAX_VALUE;
        }
        return PositionCalculator.getRawValue(row);
    }
}
