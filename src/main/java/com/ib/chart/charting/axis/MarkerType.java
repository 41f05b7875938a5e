package com.ib.chart.charting.axis;

/**
 * Kinds of value markers an axis can show.
 */
public enum MarkerType {
    /** The value under the mouse cursor */
    CURSOR,
    /** The data values of the series at the cursor position */
    DATA_AT_CURSOR,
    /** The last value of the series */
    LAST
}
