/*
 * Reads each row's amount through the column and marks amounts of Double.MAX_VALUE or NaN as
 * missing before ordering the rest with Double.compare.
 */
package jcolumn.allocations.tool;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Sorts an allocation tool value column by the rows' values, smallest first; rows without a
 * value come last.
 */
class AllocToolValueComparator implements Comparator<OrderRow> {
    private final AbstractAllocToolDoubleValueColumn column;

    AllocToolValueComparator(AbstractAllocToolDoubleValueColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        double value1 = AbstractAllocToolDoubleValueColumn.getAmountOf(column, row1);
        double value2 = AbstractAllocToolDoubleValueColumn.getAmountOf(column, row2);
        boolean missing1 = value1 == Double.MAX_VALUE || Double.isNaN(value1);
        boolean missing2 = value2 == Double.MAX_VALUE || Double.isNaN(value2);
        if (missing1 || missing2) {
            // Example: a missing row1 against a row2 of 5.0 gives 1, which puts row1 after row2,
            // and two missing rows compare equal.
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        // Double.compare also ranks -0.0 below 0.0.
        return Double.compare(value1, value2);
    }
}
