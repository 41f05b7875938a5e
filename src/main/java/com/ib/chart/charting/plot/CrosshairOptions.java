package com.ib.chart.charting.plot;

import java.awt.Color;

/**
 * Applies the configured crosshair options to a plot: which lines show (the value line only in
 * the price plot) and the color of the lines.
 */
class CrosshairOptions implements PlotAction {

    private final ChartPlot owner;
    private final boolean showDomain;
    private final boolean showRange;
    private final Color color;

    CrosshairOptions(ChartPlot owner, boolean showDomain, boolean showRange, Color color) {
        this.owner = owner;
        this.showDomain = showDomain;
        this.showRange = showRange;
        this.color = color;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        boolean notify = ChartPlot.notifyEnabledOf(owner);
        plot.setDomainCrosshairVisible(showDomain);
        plot.setRangeCrosshairVisible(showRange && ChartPlot.primaryPlotOf(owner) == plot);
        if (color != null) {
            plot.setDomainCrosshairPaint(color);
            plot.setRangeCrosshairPaint(color);
        }
        plot.setNotify(notify);
    }
}
