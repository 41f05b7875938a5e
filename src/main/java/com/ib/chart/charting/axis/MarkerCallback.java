package com.ib.chart.charting.axis;

/**
 * Told when a marker is placed on an axis.
 */
public interface MarkerCallback {

    /** A marker was placed at the value. */
    void markerSet(double value);
}
