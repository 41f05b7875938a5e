package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Settings of a smoothing stage: the number of bars it smooths over.
 */
public class IndicatorValues extends IndicatorSettings
{
    /** Reads the length from the period; a null period keeps the default. */
    public IndicatorValues(ChartPeriod period)
    {
        super(period);
    }

    public IndicatorValues(int period)
    {
        super(period);
    }
}
