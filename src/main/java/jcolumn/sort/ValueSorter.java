package jcolumn.sort;

import jclient.OrderRow;

/**
 * Sorts rows by a number a column computes for each row, smallest first; rows without a value
 * (Double.MAX_VALUE) come last.
 */
public abstract class ValueSorter extends DoubleValueComparator {

    /** Whether the largest values come first; rows without a value still come last. */
    protected boolean isReversed() {
        return false;
    }

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        double v1 = o1 == null ? Double.MAX_VALUE : getSortValue(o1);
        double v2 = o2 == null ? Double.MAX_VALUE : getSortValue(o2);
        boolean none1 = v1 == Double.MAX_VALUE;
        boolean none2 = v2 == Double.MAX_VALUE;
        if (none1 || none2) {
            return none1 == none2 ? 0 : (none1 ? 1 : -1);
        }
        int result = Double.compare(v1, v2);
        return isReversed() ? -result : result;
    }
}
