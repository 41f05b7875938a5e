package com.ib.nia.model.data;

/**
 * The priced model of one option as a curve fit uses it: the model value (the implied
 * volatility) and what tells how far to trust it.
 */
public interface ModelPoint {

    /** The model value at the option's strike. */
    double getValue();

    /** The bid/ask spread of the value; NaN when unknown. */
    double getSpread();

    /** True while the option is quoted; a point not trading barely counts in a fit. */
    boolean isTrading();

    /** The estimated price impact of a small trade, used when the spread is unknown; NaN when unknown. */
    double getMicroMarketImpact();
}
