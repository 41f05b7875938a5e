package com.ib.chart.charting.axis;

/**
 * Takes a marker off its axis again.
 */
public interface MarkerRemover {

    /** The marker at the value is to be removed from the axis. */
    void removeMarker(double value);
}
