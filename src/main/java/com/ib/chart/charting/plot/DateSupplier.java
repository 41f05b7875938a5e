package com.ib.chart.charting.plot;

import com.ib.chart.charting.Chart;

import jutils.Holder2;

/**
 * The date of a chart's future date marker. Until a date was set it is the chart's latest date
 * (the viewport's max date).
 */
class DateSupplier implements Holder2<Long> {

    private final ChartPlot owner;
    private Long date;

    DateSupplier(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public synchronized Long get() {
        if (date != null) {
            return date;
        }
        Chart chart = ChartPlot.chartViewOf(owner);
        return chart == null ? null : Long.valueOf(chart.getViewport().getMaxDate());
    }

    @Override
    public synchronized void set(Long value) {
        this.date = value;
    }
}
