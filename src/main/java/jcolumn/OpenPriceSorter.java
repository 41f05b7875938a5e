/*
 * Sorts rows by their order's quantity as a double; in release mode a row with no order gets
 * Double.MAX_VALUE, so it sorts to one end.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.DoubleValueComparator;

final class OpenPriceSorter extends DoubleValueComparator {

    @Override
    public double getSortValue(OrderRow row) {
        final boolean b = Column.isReleaseMode();
        if (b) {
            if (row.getOrder() == null)
                return Double.MAX_VALUE;
        }

        return row.getOrder().getQuantity().toDouble();
    }
}
