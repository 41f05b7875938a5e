package com.ib.support.indicator;

import solleza.data.BaseSeries;

/**
 * A bar of a chart series referred to by its index and time, together with the series it belongs
 * to.
 */
public class SeriesPoint extends DataPointReference
{
    private final BaseSeries series;

    /** The bar at index of series; an index outside the series gets no time. */
    public SeriesPoint(int index, BaseSeries series)
    {
        super(index, index >= 0 && index < series.size() ? series.getTime(index) : Long.MAX_VALUE);
        this.series = series;
    }

    /** The series the bar belongs to. */
    public BaseSeries getSeries()
    {
        return series;
    }
}
