package com.ib.chart.charting.plot;

/**
 * Shows the crosshair lines of a plot while the crosshair is on: the time line in every plot, the
 * value line in the price plot only.
 */
class CrosshairUpdater2 implements PlotAction {

    private final ChartPlot owner;

    CrosshairUpdater2(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        boolean on = ChartPlot.isCrosshairOn(owner);
        plot.setDomainCrosshairVisible(on);
        plot.setRangeCrosshairVisible(on && ChartPlot.primaryPlotOf(owner) == plot);
        plot.setDomainCrosshairLockedOnData(ChartPlot.isCrosshairLocked(owner));
    }
}
