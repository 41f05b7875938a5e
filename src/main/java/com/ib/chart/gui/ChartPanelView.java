package com.ib.chart.gui;

import belvalio.chart.TwsChartSettings;

import solleza.misc.ChartModel;

/**
 * A panel showing one chart, as window code sees it: its settings and a refresh.
 */
public interface ChartPanelView {

    /** The settings of the panel's graphs. */
    TwsChartSettings getSettings();

    /** The model of the panel, whose title and graphs it shows; made from its settings. */
    default ChartModel getModel() {
        return new ChartModel(getSettings());
    }

    /** Lays the panel out and paints it again. */
    void refresh();
}
