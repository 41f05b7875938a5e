package com.ib.chart.finsum;

import java.util.List;

import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.event.PlotChangeListener;

/**
 * A change of the plot may move the period dates on screen, so their positions are taken again;
 * nothing happens before periods are loaded or the panel exists.
 */
class PlotChangeHandler implements PlotChangeListener {
    private final FinancialsChart chart;

    PlotChangeHandler(FinancialsChart chart) {
        this.chart = chart;
    }

    @Override
    public void plotChanged(PlotChangeEvent event) {
        List<?> periods = FinancialsChart.getPeriods(chart);
        if (periods == null || periods.isEmpty() || FinancialsChart.getChartPanel(chart) == null) {
            return;
        }
        FinancialsChart.updateRange(chart, FinancialsChart.getDomainAxis(chart));
    }
}
