/*
 * Sets a fixed paint as a plot's background, then gives the plot the owner's notify state from
 * ChartPlot.notifyEnabledOf.
 */
package com.ib.chart.charting.plot;

import java.awt.Paint;

/**
 * Paints the background of a plot.
 */
class PaintApplier implements PlotAction {

    private final ChartPlot owner;
    private final Paint paint;

    PaintApplier(ChartPlot owner, Paint paint) {
        this.owner = owner;
        this.paint = paint;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        plot.setBackgroundPaint(paint);
        plot.setNotify(ChartPlot.notifyEnabledOf(owner));
    }
}
