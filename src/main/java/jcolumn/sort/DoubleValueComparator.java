package jcolumn.sort;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders rows by a number read from each row, smallest first. Double.MAX_VALUE is the value of
 * rows that have none, so they come last.
 */
public abstract class DoubleValueComparator implements Comparator<OrderRow> {

    /** The row's sort value; Double.MAX_VALUE when the row has none. */
    public abstract double getSortValue(OrderRow row);

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        double v1 = o1 == null ? Double.MAX_VALUE : getSortValue(o1);
        double v2 = o2 == null ? Double.MAX_VALUE : getSortValue(o2);
        return Double.compare(v1, v2);
    }
}
