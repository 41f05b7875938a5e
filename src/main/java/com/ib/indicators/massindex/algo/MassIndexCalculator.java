/*
 * Computes the mass index one bar at a time: each valid bar's high minus low goes into a range
 * series, an EMA of the range feeds a second EMA of that EMA, and their quotient goes into a ratio
 * series whose last sumPeriod entries are summed. configure must run before calculate, because it
 * creates the series and binds both EMAs to them; reset clears all of this carried state.
 */
package com.ib.indicators.massindex.algo;

import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.basic.AlgorithmInput;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.ema.EmaCalculator;
import com.ib.indicators.massindex.MassIndexSettings;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Mass index: the sum over the sum period of the ratio of the exponential average of the bar range
 * (high - low) to the exponential average of that average.
 */
public class MassIndexCalculator extends BasicAlgorithm<MassIndexSettings>
{
    private final EmaCalculator firstEma = new EmaCalculator();
    private final EmaCalculator secondEma = new EmaCalculator();
    private IndexedSeries range;
    private IndexedSeries ratio;

    @Override
    protected MassIndexSettings newSettings(ChartPeriod period)
    {
        return new MassIndexSettings(period);
    }

    @Override
    protected void configure(MassIndexSettings settings, Series[] inputs, IndexedSeries[] outputs)
    {
        // Four child series of the first output hold the stages; the first EMA reads range and
        // writes first, the second reads first and writes second, so each update sees the value
        // just added upstream.
        range = outputs[0].createChild("range");
        ratio = outputs[0].createChild("ratio");
        IndexedSeries first = outputs[0].createChild("firstEma");
        IndexedSeries second = outputs[0].createChild("secondEma");
        firstEma.init(new IndicatorSettings(settings.getFirstMaPeriod()), range, first);
        secondEma.init(new IndicatorSettings(settings.getSecondMaPeriod()), first, second);
    }

    @Override
    public int warmupPeriod()
    {
        MassIndexSettings settings = getSettings();
        // With periods 9, 9 and 25 this gives 9 + 9 + 25 - 2 = 41 bars.
        return settings.getFirstMaPeriod() + settings.getSecondMaPeriod() + settings.getSumPeriod() - 2;
    }

    @Override
    public double calculate(int index)
    {
        AlgorithmInput input = getInput();
        double high = input.high(index);
        double low = input.low(index);
        if (!SeriesUtils.isValid(high) || !SeriesUtils.isValid(low))
        {
            // Double.MAX_VALUE is the no-value result; nothing is added to range, so that series
            // skips the bar.
            return Double.MAX_VALUE;
        }
        long time = input.getTime(index);
        int rangeIndex = range.addValue(true, time, high - low);
        int firstIndex = firstEma.update(rangeIndex);
        // A negative index from either EMA means it has no value yet.
        int secondIndex = firstIndex >= 0 ? secondEma.update(firstIndex) : -1;
        if (secondIndex < 0)
        {
            return Double.MAX_VALUE;
        }
        double denominator = secondEma.getOutput().getValue(secondIndex);
        if (denominator == 0.0)
        {
            return Double.MAX_VALUE;
        }
        // A ratio is added only when both EMAs have a value and the denominator is non-zero, so
        // ratio indices count those bars, not chart bars.
        int ratioIndex = ratio.addValue(true, time, firstEma.getOutput().getValue(firstIndex) / denominator);
        int sumPeriod = getSettings().getSumPeriod();
        // With sumPeriod 25 the first sum comes at ratioIndex 24 and adds ratios 0 through 24.
        if (ratioIndex < sumPeriod - 1)
        {
            return Double.MAX_VALUE;
        }
        double sum = 0;
        for (int i = ratioIndex - sumPeriod + 1; i <= ratioIndex; i++)
        {
            sum += ratio.getValue(i);
        }
        return sum;
    }

    @Override
    public void reset()
    {
        super.reset();
        firstEma.reset();
        secondEma.reset();
        // range and ratio are both set in configure, so a null range means reset ran before
        // configure and there is nothing to clear.
        if (range != null)
        {
            range.clear();
            ratio.clear();
        }
    }
}
