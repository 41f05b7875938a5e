package com.ib.chart.data;

/**
 * Maps axis times to the bars of a chart: the time of the bar a time falls in, and the last
 * millisecond of that bar.
 */
public class BarTimeScale {

    private volatile long barMillis;

    public BarTimeScale(long barMillis) {
        setBarMillis(barMillis);
    }

    public long getBarMillis() {
        return barMillis;
    }

    /** Sets the bar length; lengths below 1 ms count as 1 ms. */
    public void setBarMillis(long barMillis) {
        this.barMillis = Math.max(1L, barMillis);
    }

    /** Start time of the bar the time falls in. */
    public long lowerIndex(long time) {
        return time - Math.floorMod(time, barMillis);
    }

    /** Last millisecond of the bar the time falls in. */
    public long upperIndex(long time) {
        return lowerIndex(time) + barMillis - 1;
    }
}
