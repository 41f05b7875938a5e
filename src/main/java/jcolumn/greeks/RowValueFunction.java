package jcolumn.greeks;

import jclient.OrderRow;

/**
 * The computation a greek column aggregates for a row, such as its time value.
 */
@FunctionalInterface
public interface RowValueFunction {

    /** The row's value; Double.MAX_VALUE when it has none. */
    double compute(OrderRow row);
}
