package com.ib.indicators.accumulation;

import com.ib.indicators.Indicator;
import com.ib.indicators.basic.AlgorithmInput;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Accumulation/distribution line: the running total of the money flow volume of each bar.
 */
public class AccumulationIndicator extends BasicAlgorithm<Indicator>
{
    @Override
    protected Indicator newSettings(ChartPeriod period)
    {
        return Indicator.DEFAULT;
    }

    /** Binds the line to its price input and output. */
    public void prepare(Indicator settings, Series[] inputs, IndexedSeries[] outputs)
    {
        start(settings, inputs, outputs);
    }

    @Override
    public double calculate(int index)
    {
        AlgorithmInput input = getInput();
        double flow = AccumulationCalculator.accumulationAt(input, index);
        if (Double.isNaN(flow))
        {
            return Double.MAX_VALUE;
        }
        if (index == 0)
        {
            return flow;
        }
        // the total stored at the previous bar; the line starts over after a gap
        IndexedSeries output = getOutput();
        long previousTime = input.getTime(index - 1);
        int previous = SeriesUtils.searchIndex(output, previousTime, -1);
        boolean hasPrevious = previous >= 0 && output.getTime(previous) == previousTime;
        return hasPrevious ? output.getValue(previous) + flow : flow;
    }
}
