package com.ib.chart.charting.plot;

/**
 * Gives a plot the owner's notify state, so it sends change events only while the owner does.
 */
class PanelRefresher implements PlotAction {

    private final ChartPlot owner;

    PanelRefresher(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        plot.setNotifyEnabled(ChartPlot.notifyEnabledOf(owner));
    }
}
