package com.ib.chart.finsum;

import org.jfree.data.Range;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Time series whose bounds are those the chart sets: the range given (the padded price range)
 * and the span of the chart's time axis, whatever the data holds.
 */
class RangedTimeSeriesCollection extends TimeSeriesCollection {
    private static final long serialVersionUID = 1L;

    private final transient FinancialsChart chart;
    private final Range range;

    RangedTimeSeriesCollection(FinancialsChart chart, Range range) {
        this.chart = chart;
        this.range = range;
    }

    @Override
    public Range getRangeBounds(boolean includeInterval) {
        return range;
    }

    @Override
    public Range getDomainBounds(boolean includeInterval) {
        ChartTimeAxis axis = FinancialsChart.getDomainAxis(chart);
        return axis == null ? super.getDomainBounds(includeInterval) : axis.getRange();
    }
}
