package com.ib.chart.charting.plot;

import java.awt.Paint;
import java.awt.Stroke;

/**
 * Gives the crosshair lines of a plot their paint and stroke.
 */
class CrosshairStyler implements PlotAction {

    private final ChartPlot owner;
    private final Paint paint;
    private final Stroke stroke;

    CrosshairStyler(ChartPlot owner, Paint paint, Stroke stroke) {
        this.owner = owner;
        this.paint = paint;
        this.stroke = stroke;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        ChartPlot.styleCrosshairOf(owner, plot, paint, stroke);
    }
}
