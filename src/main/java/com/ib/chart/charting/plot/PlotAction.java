package com.ib.chart.charting.plot;

/**
 * Something done to each plot of a chart in turn, such as repainting it or removing a dataset
 * from it.
 */
@FunctionalInterface
public interface PlotAction {

    void apply(ChartPlot2 plot);
}
