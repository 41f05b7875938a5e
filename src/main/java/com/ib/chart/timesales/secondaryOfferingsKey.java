package com.ib.chart.timesales;

/**
 * The order a time and sales table shows its rows in.
 */
public enum secondaryOfferingsKey {
    /** Newest row at the top, right below the quote row. */
    DEFAULT,
    /** Oldest row at the top, newest at the bottom. */
    ASCENDING;

    /** Whether the newest rows are shown last. */
    public boolean isAscending() {
        return this == ASCENDING;
    }
}
