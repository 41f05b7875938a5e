package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Settings of an indicator computed over a window of a number of bars.
 */
public class BandOutputs implements Indicator
{
    /** Key of the window length in the chart period. */
    public static final String LENGTH_KEY = "length";
    public static final int DEFAULT_LENGTH = 14;

    private int period = DEFAULT_LENGTH;

    /** Reads the length from the period; a null period keeps the default. */
    public BandOutputs(ChartPeriod period)
    {
        if (period != null)
        {
            load(period);
        }
    }

    public BandOutputs(int period)
    {
        this.period = period;
    }

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    /** Bars the indicator looks back over. */
    public int getWindowSize()
    {
        return period;
    }

    @Override
    public void load(ChartPeriod period)
    {
        this.period = Math.max(1, SeriesUtils.getIntSetting(period, LENGTH_KEY, DEFAULT_LENGTH));
    }

    @Override
    public void save(ChartPeriod period)
    {
        period.putInt(LENGTH_KEY, this.period);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[length=" + period + "]";
    }
}
