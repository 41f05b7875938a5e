package com.ib.chart.finsum;

import feature.company.fundamentals.ui.EntryStyles;

import cybezo.financials.CompanyFinancialsEntryType;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Line renderer of a financial entry other than the stock price (revenue, EPS, dividends), in the
 * entry's color and stroke and kept out of the legend.
 */
public class SecondaryRenderer extends XYLineAndShapeRenderer {

    private static final long serialVersionUID = 1L;

    private final int axisIndex;

    public SecondaryRenderer(CompanyFinancialsEntryType modelType) {
        super(true, false); // lines on, shapes off
        setSeriesStroke(0, EntryStyles.getStroke(modelType));
        setSeriesPaint(0, EntryStyles.getColor(modelType));
        axisIndex = EntryStyles.getAxisIndex(modelType);
    }

    /** The index of the range axis, dataset and renderer of the entry. */
    public int getAxisIndex() {
        return axisIndex;
    }

    @Override
    public boolean isSeriesVisibleInLegend(int series) {
        return false;
    }
}
