package com.ib.chart.charting;

import java.awt.Color;

import cybezo.settings.ChartDisplayColor;

/**
 * The chart a renderer or annotation draws into, as far as painting needs it: whether the chart is
 * being printed, which decides between the screen and the print variant of a chart color.
 */
public interface ChartDataModel {

    /** Whether the chart is currently painted for printing rather than for the screen. */
    boolean isPrinting();

    /** Whether the chart has data to paint. */
    boolean hasData();

    /** The markers (trades, alerts, orders...) drawn over the chart's price plot. */
    com.ib.chart.charting.plot.ChartMarkerSet<? extends com.ib.chart.charting.plot.PlotItem> getMarkers();

    /** The time range of the loaded data, in epoch ms. */
    org.jfree.data.Range getDataRange();

    /** The color to paint with: the print color while printing, otherwise the screen color. */
    default Color getColor(ChartDisplayColor color) {
        return isPrinting() ? color.getPrintColor() : color.getScreenColor();
    }
}
