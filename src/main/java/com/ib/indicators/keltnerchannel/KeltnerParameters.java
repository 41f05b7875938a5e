package com.ib.indicators.keltnerchannel;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Settings of the Keltner channel: the number of bars its average true range covers and how many
 * of those ranges the bands lie from the middle.
 */
public class KeltnerParameters extends BandOutputs
{
    public static final String STD_DEVIATION_KEY = "stdDeviation";
    public static final double DEFAULT_STD_DEVIATION = 1.5;

    private double stdDeviation = DEFAULT_STD_DEVIATION;

    /** The defaults. */
    public KeltnerParameters()
    {
        this(null);
    }

    /** Reads the settings from the period; a null period keeps the defaults. */
    public KeltnerParameters(ChartPeriod period)
    {
        super(period);
        if (period != null)
        {
            stdDeviation = SeriesUtils.getDoubleSetting(period, STD_DEVIATION_KEY, DEFAULT_STD_DEVIATION);
        }
    }

    /** Ranges between the middle and each band. */
    public double getStdDeviation()
    {
        return stdDeviation;
    }

    public void setStdDeviation(double stdDeviation)
    {
        this.stdDeviation = stdDeviation;
    }

    @Override
    public void save(ChartPeriod period)
    {
        super.save(period);
        period.putDouble(STD_DEVIATION_KEY, stdDeviation);
    }
}
