package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Settings of a moving statistic run over an input series: the number of bars of the input it
 * covers.
 */
public class InputSeries extends IndicatorSettings
{
    /** Reads the length from the period; a null period keeps the default. */
    public InputSeries(ChartPeriod period)
    {
        super(period);
    }

    public InputSeries(int period)
    {
        super(period);
    }
}
