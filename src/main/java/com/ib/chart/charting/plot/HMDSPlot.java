package com.ib.chart.charting.plot;

/**
 * A plot of a chart's historical data, known by the part of the chart it shows.
 */
public interface HMDSPlot {

    /** The part of a chart a plot shows. */
    enum Type {
        /** The main price plot. */
        PRIMARY,
        /** The volume bars below the prices. */
        VOLUME,
        /** A study in a plot of its own, which the user may merge back. */
        SEPARATE,
        /** A study that always has a plot of its own. */
        DEDICATED
    }

    /** The part of the chart the plot shows. */
    Type getType();
}
