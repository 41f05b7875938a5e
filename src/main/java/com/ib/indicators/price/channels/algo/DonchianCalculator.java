package com.ib.indicators.price.channels.algo;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.basic.AlgorithmInput;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Donchian channel over the period bars ending at a bar: the highest high and the lowest low. The
 * value is the middle of the channel, or its upper edge when the middle is not wanted.
 */
public class DonchianCalculator extends BasicAlgorithm<BandOutputs>
{
    private final boolean middle;

    public DonchianCalculator(boolean middle)
    {
        this.middle = middle;
    }

    @Override
    protected BandOutputs newSettings(ChartPeriod period)
    {
        return new BandOutputs(period);
    }

    @Override
    public int warmupPeriod()
    {
        return getSettings().getPeriod() - 1;
    }

    @Override
    public double computeValue(int index)
    {
        AlgorithmInput input = getInput();
        int period = Math.max(1, getSettings().getPeriod());
        if (input == null || index - period + 1 < 0 || index >= input.size())
        {
            return Double.MAX_VALUE;
        }
        double highest = -Double.MAX_VALUE;
        double lowest = Double.MAX_VALUE;
        for (int i = index - period + 1; i <= index; i++)
        {
            double high = input.getHigh(i);
            double low = input.getLow(i);
            if (!SeriesUtils.isValid(high) || !SeriesUtils.isValid(low))
            {
                return Double.MAX_VALUE;
            }
            highest = Math.max(highest, high);
            lowest = Math.min(lowest, low);
        }
        return middle ? (highest + lowest) / 2 : highest;
    }
}
