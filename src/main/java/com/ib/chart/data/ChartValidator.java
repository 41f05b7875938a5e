package com.ib.chart.data;

import com.ib.chart.charting.gui.ChartLayerView;

import solleza.Session;
import solleza.Validator;

/**
 * The validator of a chart session whose chart is shown in a view; tooltips reach the chart, its
 * time axis and formats, through the view.
 */
public class ChartValidator extends Validator {

    private final ChartLayerView chartView;

    public ChartValidator(Session session, ChartLayerView chartView) {
        super(session);
        this.chartView = chartView;
    }

    /** The view the chart is painted in. */
    public ChartLayerView getChartView() {
        return chartView;
    }
}
