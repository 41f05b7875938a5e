package com.ib.chart.charting.plot;

/**
 * The parts of a target-price marker that the renderer may draw.
 */
public enum TargetPriceMarker$Element {
    /** Dashed line from the marker to the edge of the data area. */
    LINE,
    /** Rings drawn at each target value. */
    RING,
    /** Solid segment outside the two values of a range move. */
    RANGE
}
