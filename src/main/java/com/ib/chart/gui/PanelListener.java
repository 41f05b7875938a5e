package com.ib.chart.gui;

/**
 * Handles an update of a chart panel and tells whether the panel needs a refresh.
 */
@FunctionalInterface
public interface PanelListener {

    /** Handles the update; true when the panel should be refreshed. */
    boolean apply(ChartPanelView panel);
}
