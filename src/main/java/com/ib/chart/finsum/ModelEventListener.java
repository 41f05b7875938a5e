package com.ib.chart.finsum;

import feature.company.fundamentals.logic.ColumnSelection;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Passes the changes of the fundamentals model on to the financials chart; other events are
 * ignored.
 */
class ModelEventListener implements WintabEventListener {
    private final FinancialsChart chart;

    ModelEventListener(FinancialsChart chart) {
        this.chart = chart;
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (event instanceof ColumnSelection) {
            FinancialsChart.onEvent(chart, (ColumnSelection) event);
        }
    }
}
