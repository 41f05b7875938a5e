package com.ib.chart.charting.plot;

import java.awt.Window;

import org.jfree.chart.plot.XYPlot;

import com.ib.chart.charting.Chart;

/**
 * An XY plot as the chart code sees it: the chart it belongs to, the key its hotspots and
 * settings are registered under and the dialog showing its dividend tooltips.
 */
@SuppressWarnings("serial")
public abstract class ChartXYPlot extends XYPlot {

    /** The chart the plot belongs to; null for a plot shown outside a chart. */
    public abstract Chart getChart();

    /** The key the plot's hotspots and settings are registered under: by default its class name. */
    public String getPlotKey() {
        return getClass().getName();
    }

    /** The name of the plot, shown as its header: by default its key. */
    public String getTitle() {
        return getPlotKey();
    }

    /**
     * Whether the plot follows live data, so annotations drawn only on static plots skip it: by
     * default when it is interactive.
     */
    public boolean isDynamic() {
        return isInteractive();
    }

    /** The window showing the plot's dividend tooltips, or null when it shows none. */
    public abstract Window getTooltip();

    /** The plot's dividend tooltip window, or null when its tooltip window is not one. */
    public com.ib.chart.charting.tooltip.DividendTooltipDialog getDividendTooltip() {
        Window tooltip = getTooltip();
        return tooltip instanceof com.ib.chart.charting.tooltip.DividendTooltipDialog
                ? (com.ib.chart.charting.tooltip.DividendTooltipDialog) tooltip : null;
    }

    /** Whether the plot reacts to the mouse: by default, when it belongs to a chart. */
    public boolean isInteractive() {
        return getChart() != null;
    }
}
