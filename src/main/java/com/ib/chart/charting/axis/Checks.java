package com.ib.chart.charting.axis;

import java.util.function.LongSupplier;

/**
 * Measures the gaps a chart's time axis leaves out between neighbouring points of a series: the
 * time between them that no bar of the chart's bar size covers.
 */
public class Checks {

    private final LongSupplier barSizeMillis;

    /** @param barSizeMillis the chart's current bar length in ms */
    public Checks(LongSupplier barSizeMillis) {
        this.barSizeMillis = barSizeMillis;
    }

    /** The length of one bar in ms. */
    public long getBarSizeMillis() {
        return Math.max(0L, barSizeMillis.getAsLong());
    }

    /**
     * The time between the point at start and the next one at end that the bar at start does not
     * cover, in ms; 0 when the points are adjacent bars or out of order.
     */
    public long getGapMillis(long start, long end) {
        if (end <= start) {
            return 0L;
        }
        return Math.max(0L, end - start - getBarSizeMillis());
    }
}
