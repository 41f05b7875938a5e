package com.ib.indicators.rsi;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;

/**
 * Settings of the relative strength index: the number of price changes averaged.
 */
public class RsiDefinition extends BandOutputs
{
    public RsiDefinition(int period)
    {
        super(period);
    }

    /** Reads the length from the period; a null period keeps the default. */
    public RsiDefinition(ChartPeriod period)
    {
        super(period);
    }
}
