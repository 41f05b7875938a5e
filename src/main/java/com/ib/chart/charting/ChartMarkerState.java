package com.ib.chart.charting;

/**
 * Display state of a chart marker or annotation.
 */
public enum ChartMarkerState {
    /** Drawn in its normal style */
    NORMAL,
    /** Selected by the user for editing */
    SELECTED,
    /** Being placed or dragged, not yet committed */
    TEMPORARY
}
