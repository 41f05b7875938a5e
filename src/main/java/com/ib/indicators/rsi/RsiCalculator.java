/*
 * Computes the RSI of each bar from Wilder-smoothed average gains and losses that are cached per
 * bar in two arrays, with NaN marking bars not computed yet. calculate asks averagesAt to fill the
 * arrays up to the bar. averagesAt seeds bar period with plain means and rolls forward from the
 * last cached bar, recursing once when nothing is cached. reset marks every bar as not computed
 * again.
 */
package com.ib.indicators.rsi;

import java.util.Arrays;

import com.ib.indicators.basic.AlgorithmInput;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Relative strength index: 100 - 100 / (1 + average gain / average loss) over the period, the
 * averages smoothed as Wilder did. The first averages are plain means of the first period changes.
 */
public class RsiCalculator extends BasicAlgorithm<RsiDefinition>
{
    /** Averages per bar; NaN where not computed yet. */
    private double[] averageGain = new double[0];
    private double[] averageLoss = new double[0];

    @Override
    protected RsiDefinition newSettings(ChartPeriod period)
    {
        return new RsiDefinition(period);
    }

    private int period()
    {
        // Without settings the default length is used, and a stored period below 1 becomes 1, so
        // the divisions by period never divide by zero.
        return getSettings() != null ? Math.max(1, getSettings().getPeriod()) : RsiDefinition.DEFAULT_LENGTH;
    }

    @Override
    public int warmupPeriod()
    {
        // The first RSI is at bar period, the first bar with period changes behind it (bars 1 to
        // period, each against the bar before).
        return period();
    }

    @Override
    public double calculate(int index)
    {
        AlgorithmInput input = getInput();
        int period = period();
        if (input == null || index < period || !input.isValidIndex(index) || !averagesAt(index))
        {
            return Double.MAX_VALUE;
        }
        double gain = averageGain[index];
        double loss = averageLoss[index];
        // A zero average loss gives 100, which avoids dividing by zero. Example: gain 1.0 and loss
        // 0.5 give 100 - 100 / 3 = 66.67.
        double rsi = loss == 0.0 ? 100.0 : 100.0 - 100.0 / (1.0 + gain / loss);
        int decimals = getDecimals();
        // Integer.MIN_VALUE as decimals means no rounding.
        return decimals == Integer.MIN_VALUE ? rsi : SeriesUtils.round(rsi, decimals);
    }

    /** Fills the averages up to index; false when a price on the way is not set. */
    private boolean averagesAt(int index)
    {
        ensureCapacity(index + 1);
        if (!Double.isNaN(averageGain[index]))
        {
            return true;
        }
        int period = period();
        // Period 14: the changes of bars 1 to 14 are summed and divided by 14.
        if (index == period)
        {
            double gains = 0;
            double losses = 0;
            for (int i = 1; i <= period; i++)
            {
                double change = change(i);
                if (!SeriesUtils.isValid(change))
                {
                    return false;
                }
                gains += Math.max(change, 0);
                losses += Math.max(-change, 0);
            }
            averageGain[index] = gains / period;
            averageLoss[index] = losses / period;
            return true;
        }
        // find the last bar with averages and roll forward from it
        int from = index - 1;
        // The walk stops at the first cached bar or at bar period; if it is still NaN there, from
        // is period and the recursive call seeds it.
        while (from > period && Double.isNaN(averageGain[from]))
        {
            from--;
        }
        if (Double.isNaN(averageGain[from]) && !averagesAt(from))
        {
            return false;
        }
        // Bars filled before a failing change stay cached, so a later call resumes from them.
        for (int i = from + 1; i <= index; i++)
        {
            double change = change(i);
            if (!SeriesUtils.isValid(change))
            {
                return false;
            }
            // Period 14, previous average gain 0.5, change +1.2: (0.5 * 13 + 1.2) / 14 = 0.55.
            averageGain[i] = (averageGain[i - 1] * (period - 1) + Math.max(change, 0)) / period;
            averageLoss[i] = (averageLoss[i - 1] * (period - 1) + Math.max(-change, 0)) / period;
        }
        return true;
    }

    private double change(int i)
    {
        AlgorithmInput input = getInput();
        double current = input.valueAt(i);
        double previous = input.valueAt(i - 1);
        // Double.MAX_VALUE when either price fails isValid; callers test the result with isValid
        // in turn.
        return SeriesUtils.isValid(current) && SeriesUtils.isValid(previous) ? current - previous : Double.MAX_VALUE;
    }

    private void ensureCapacity(int size)
    {
        if (averageGain.length < size)
        {
            int old = averageGain.length;
            int capacity = Math.max(size, old * 2);
            averageGain = Arrays.copyOf(averageGain, capacity);
            averageLoss = Arrays.copyOf(averageLoss, capacity);
            // copyOf pads with 0.0, which would read as a cached average, so the new slots are set
            // to NaN. Growth doubles: a length of 15 needing 16 becomes 30.
            Arrays.fill(averageGain, old, capacity, Double.NaN);
            Arrays.fill(averageLoss, old, capacity, Double.NaN);
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        Arrays.fill(averageGain, Double.NaN);
        Arrays.fill(averageLoss, Double.NaN);
    }
}
