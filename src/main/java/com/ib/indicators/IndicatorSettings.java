package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Settings of a moving statistic: the number of bars it is computed over.
 */
public class IndicatorSettings extends BandOutputs
{
    /** Reads the length from the period; a null period keeps the default. */
    public IndicatorSettings(ChartPeriod period)
    {
        super(period);
    }

    public IndicatorSettings(int period)
    {
        super(period);
    }

    /** The settings as shown after the indicator name: the period. */
    public String formatOptions()
    {
        return String.valueOf(getPeriod());
    }
}
