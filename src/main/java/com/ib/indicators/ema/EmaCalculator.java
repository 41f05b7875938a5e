package com.ib.indicators.ema;

import com.ib.indicators.ma.MovingAvgBase;
import com.ib.support.indicator.CalcContext;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Exponential moving average: each value moves from the previous one towards the input by
 * 2 / (period + 1) of the difference. The first value is the simple average of the first full
 * period.
 */
public class EmaCalculator extends MovingAvgBase
{
    public EmaCalculator(CalcContext context)
    {
        setContext(context);
    }

    public EmaCalculator()
    {
    }

    /** Binds the average to its input and output and sets the period. */
    public void connect(Series input, IndexedSeries output, int period)
    {
        initPeriod(input, output, period);
    }

    /** Weight of the newest input value. */
    public double getSmoothing()
    {
        return 2.0 / (getPeriod() + 1);
    }

    @Override
    public int warmupPeriod()
    {
        return getLookback();
    }

    @Override
    public double computeAt(int index)
    {
        Series input = getInput();
        int period = getPeriod();
        if (input == null || period < 1 || !input.isValidIndex(index))
        {
            return Double.MAX_VALUE;
        }
        double value = input.getValue(index);
        if (!SeriesUtils.isValid(value))
        {
            return Double.MAX_VALUE;
        }
        double previous = previousValue(index);
        if (SeriesUtils.isValid(previous))
        {
            return previous + getSmoothing() * (value - previous);
        }
        // no earlier average yet: seed with the simple average of the window ending here
        if (index < period - 1)
        {
            return Double.MAX_VALUE;
        }
        double sum = 0;
        for (int j = index - period + 1; j <= index; j++)
        {
            double v = input.getValue(j);
            if (!SeriesUtils.isValid(v))
            {
                return Double.MAX_VALUE;
            }
            sum += v;
        }
        return sum / period;
    }

    /** The average stored for the input bar before index, Double.MAX_VALUE when there is none. */
    private double previousValue(int index)
    {
        IndexedSeries output = getOutput();
        if (index <= 0 || output == null || output.size() == 0)
        {
            return Double.MAX_VALUE;
        }
        long time = getInput().getTime(index - 1);
        int j = SeriesUtils.searchIndex(output, time, -1);
        return j >= 0 && output.getTime(j) == time ? output.getValue(j) : Double.MAX_VALUE;
    }
}
