package com.ib.chart.gui;

import com.ib.chart.ChartModel;
import com.ib.chart.charting.Chart;

import cybezo.settings.ChartWindowConfig;

/**
 * The chart window a chart trader is attached to: its settings, its chart and content, and
 * whether its chart trader part is enabled and shown.
 */
public interface PortfolioTransferHandler {

    ChartWindowConfig getWindowConfig();

    Chart getChart();

    ChartModel getChartModel();

    /** Whether the chart trader part is shown below the chart. */
    boolean isChartTraderShown();

    /** Whether the window has its chart trader switched on. */
    boolean isChartTraderEnabled();

    /** Shows the chart trader part of the window. */
    void onOpenChartTrader();
}
