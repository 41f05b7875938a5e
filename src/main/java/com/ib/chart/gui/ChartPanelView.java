package com.ib.chart.gui;

import belvalio.chart.TwsChartSettings;

/**
 * A panel showing one chart, as window code sees it: its settings and a refresh.
 */
public interface ChartPanelView {

    /** The settings of the panel's graphs. */
    TwsChartSettings getSettings();

    /** The model of the panel, whose title and graphs it shows; its settings. */
    default TwsChartSettings getModel() {
        return getSettings();
    }

    /** Lays the panel out and paints it again. */
    void refresh();
}
