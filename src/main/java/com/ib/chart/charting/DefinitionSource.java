package com.ib.chart.charting;

/**
 * Something drawn on a chart that is defined for the static mode (history), the dynamic mode
 * (live data) or both; the chart draws it only in the modes it supports.
 */
public interface DefinitionSource {

    /** Whether it is drawn while the chart shows static history. */
    boolean isStaticMode();

    /** Whether it is drawn while the chart follows live data. */
    boolean isDynamicMode();
}
