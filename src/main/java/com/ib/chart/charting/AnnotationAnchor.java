package com.ib.chart.charting;

/**
 * Where an adjustment marker points on its plot.
 */
public enum AnnotationAnchor {
    /** Straight down onto the bottom of the plot at the marker's date, the pointer's own anchor. */
    DEFAULT
}
