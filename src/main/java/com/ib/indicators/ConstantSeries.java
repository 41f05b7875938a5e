package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Settings holding a fixed number of bars, given directly rather than read from the chart.
 */
public class ConstantSeries extends IndicatorSettings
{
    public ConstantSeries(int period)
    {
        super(period);
    }

    /** Reads the length from the period; a null period keeps the default. */
    public ConstantSeries(ChartPeriod period)
    {
        super(period);
    }
}
