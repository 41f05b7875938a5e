package com.ib.indicators;

import com.ib.support.indicator.ChartPeriod;

/**
 * Settings of a moving average of the volume: the number of bars averaged.
 */
public class VolumeAverageIndicator extends IndicatorSettings
{
    /** Reads the length from the period; a null period keeps the default. */
    public VolumeAverageIndicator(ChartPeriod period)
    {
        super(period);
    }

    public VolumeAverageIndicator(int period)
    {
        super(period);
    }
}
