/*
 * Clears every slot of a plot that holds this exact dataset, compared by identity rather than
 * equals, and refreshes the owner only if a slot was cleared and the owner's notifications are on.
 */
package com.ib.chart.charting.plot;

import org.jfree.data.general.Dataset;

/**
 * Takes a dataset out of a plot, from every slot it is shown in.
 */
class DatasetRemover implements PlotAction {

    private final ChartPlot owner;
    private final Dataset dataset;

    DatasetRemover(ChartPlot owner, Dataset dataset) {
        this.owner = owner;
        this.dataset = dataset;
    }

    @Override
    public void apply(ChartPlot2 plot) {
        boolean removed = false;
        // The loop scans all slots, not just the first match, since one dataset may be shown in
        // several of them.
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            if (plot.getDataset(i) == dataset) {
                plot.setDataset(i, null);
                removed = true;
            }
        }
        if (removed && ChartPlot.notifyEnabledOf(owner)) {
            owner.refresh();
        }
    }
}
