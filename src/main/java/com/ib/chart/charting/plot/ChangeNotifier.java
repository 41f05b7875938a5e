package com.ib.chart.charting.plot;

import org.jfree.chart.event.PlotChangeEvent;

/**
 * Tells the listeners of each plot it is applied to that the plot changed, so the plot is drawn
 * again.
 */
class ChangeNotifier implements PlotAction {

    @Override
    public void apply(ChartPlot2 plot) {
        plot.notifyListeners(new PlotChangeEvent(plot));
    }
}
