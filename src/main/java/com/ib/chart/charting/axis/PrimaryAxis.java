package com.ib.chart.charting.axis;

import org.jfree.chart.axis.DateAxis;

/**
 * The shared time axis of a chart's plots; values are epoch milliseconds.
 */
public class PrimaryAxis extends DateAxis {

    private static final long serialVersionUID = 1L;

    public PrimaryAxis() {
        super(null);
        setLowerMargin(0.0);
        setUpperMargin(0.0);
    }

    /** Shows the time range from lower to upper, in epoch ms; ignored when empty. */
    public void showRange(long lower, long upper) {
        if (upper > lower) {
            setRange(lower, upper);
        }
    }
}
