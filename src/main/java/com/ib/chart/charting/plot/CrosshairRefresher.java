package com.ib.chart.charting.plot;

/**
 * Moves the time line of a plot's crosshair to the owner's crosshair time.
 */
class CrosshairRefresher implements PlotAction {

    private final ChartPlot owner;

    CrosshairRefresher(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        double time = ChartPlot.domainCrosshairOf(owner);
        if (ChartPlot.isCrosshairOn(owner)) {
            plot.setDomainCrosshairValue(time, ChartPlot.notifyEnabledOf(owner));
        }
    }
}
