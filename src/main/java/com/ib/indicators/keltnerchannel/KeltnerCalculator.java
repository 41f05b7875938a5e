package com.ib.indicators.keltnerchannel;

import com.ib.indicators.basic.BandsIndicatorBase;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Keltner channel: bands at the multiple of the average true range above and below the middle.
 * Input 0 holds the price bars, input 1 the middle; outputs 0, 1 and 2 are the high band, the
 * middle and the low band. A valid preset middle replaces the middle input.
 */
public class KeltnerCalculator extends BandsIndicatorBase<KeltnerParameters>
{
    private final double presetMiddle;

    public KeltnerCalculator(double presetMiddle)
    {
        this.presetMiddle = presetMiddle;
    }

    public KeltnerCalculator()
    {
        this(Double.MAX_VALUE);
    }

    @Override
    protected KeltnerParameters newSettings(ChartPeriod period)
    {
        return new KeltnerParameters(period);
    }

    private int period()
    {
        return Math.max(1, getSettings().getPeriod());
    }

    @Override
    public int warmupPeriod()
    {
        // the first true range needs the close before it
        return period();
    }

    /** The high band. */
    public IndexedSeries getResultSeries()
    {
        return getOutput(0);
    }

    @Override
    public int update(int index)
    {
        Series prices = getInput(0);
        if (prices == null || index < period() || index >= prices.size())
        {
            return -1;
        }
        double middle = presetMiddle;
        if (!SeriesUtils.isValid(middle))
        {
            Series middleSeries = getInput(1);
            int middleIndex = middleSeries != null ? SeriesUtils.matchIndex(index, prices, middleSeries) : -1;
            middle = middleIndex >= 0 ? middleSeries.getValue(middleIndex) : Double.MAX_VALUE;
        }
        double range = averageTrueRange(prices, index);
        if (!SeriesUtils.isValid(middle) || !SeriesUtils.isValid(range))
        {
            return -1;
        }
        double offset = getSettings().getStdDeviation() * range;
        long time = prices.getTime(index);
        int result = getOutput(0).addValue(true, time, middle + offset);
        if (getOutput(1) != null)
        {
            getOutput(1).addValue(true, time, middle);
        }
        if (getOutput(2) != null)
        {
            getOutput(2).addValue(true, time, middle - offset);
        }
        return result;
    }

    /** Mean true range of the period bars ending at index; Double.MAX_VALUE with a gap. */
    private double averageTrueRange(Series prices, int index)
    {
        int period = period();
        double sum = 0;
        for (int i = index - period + 1; i <= index; i++)
        {
            double high = prices.getHigh(i);
            double low = prices.getLow(i);
            double previousClose = prices.getClose(i - 1);
            if (!SeriesUtils.isDefined(high, low, previousClose))
            {
                return Double.MAX_VALUE;
            }
            sum += Math.max(high, previousClose) - Math.min(low, previousClose);
        }
        return sum / period;
    }
}
