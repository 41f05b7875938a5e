package com.ib.chart.charting.legend;

import java.util.function.Consumer;

import jclient.Contract2;

/**
 * Market data listener of a legend: new data of the plot's contract redraws the chart, so the
 * legend shows current values.
 */
class LegendMarketDataListener implements Consumer<Contract2> {
    private final ChartLegend legend;

    LegendMarketDataListener(ChartLegend legend) {
        this.legend = legend;
    }

    @Override
    public void accept(Contract2 contract) {
        // skipped while the plot is not shown
        if (legend.isShowing()) {
            legend.getPlot().getChart().scheduleRedraw(false);
        }
    }
}
