package jcolumn;

import jclient.OrderRow;

/** A column that gives the last price of a row's contract, scaled by the contract's multiplier. */
public interface LastPriceProvider {

    /** The last price of the row, times the contract's multiplier; Double.MAX_VALUE when there is none. */
    double getNumericValue(OrderRow row);

    /** The last price of the row per unit (multiplier divided out); Double.MAX_VALUE when there is none. */
    double getNormalizedValue(OrderRow row);

    /** Whether the column's cells flash when the price changes. */
    boolean supportsPriceFlash();

    /** How many units one step of the row's spinner moves. */
    int getStepSize(OrderRow row);
}
