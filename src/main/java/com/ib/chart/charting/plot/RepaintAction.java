package com.ib.chart.charting.plot;

import org.jfree.chart.event.PlotChangeEvent;

/**
 * Detaches a plot that is being dropped from its datasets and has it drawn once more without
 * them.
 */
class RepaintAction implements PlotAction {

    private final ChartPlot owner;

    RepaintAction(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        ChartPlot.removeDatasetListeners(plot);
        if (ChartPlot.notifyEnabledOf(owner)) {
            plot.notifyListeners(new PlotChangeEvent(plot));
        }
    }
}
