package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Parameters of an indicator line computed over a window of bars: the window length.
 */
public class IndicatorParams extends BandOutputs
{
    /** Reads the length from the period; a null period keeps the default. */
    public IndicatorParams(ChartPeriod period)
    {
        super(period);
    }

    public IndicatorParams(int period)
    {
        super(period);
    }

    /** Bars in the window; the same as the period. */
    public int getLength()
    {
        return getPeriod();
    }
}
