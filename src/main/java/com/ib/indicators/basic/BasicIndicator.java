package com.ib.indicators.basic;

import com.ib.indicators.IndicatorParams;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Base of the single-input indicators computed over a window of period bars.
 */
public abstract class BasicIndicator extends BasicAlgorithm<IndicatorParams>
{
    /** Bars in the window. */
    protected int period = IndicatorParams.DEFAULT_LENGTH;
    /** Bars needed before the first value; taken from getLookback when bound. */
    protected int lookback = IndicatorParams.DEFAULT_LENGTH;

    @Override
    protected IndicatorParams newSettings(ChartPeriod chartPeriod)
    {
        return new IndicatorParams(chartPeriod);
    }

    /** Binds the indicator to one input and one output with a window of length bars. */
    @Override
    public void init(Series input, IndexedSeries output, int length)
    {
        init(new IndicatorParams(length), input, output);
    }

    /** Called on its own, binds the indicator; while binding, takes the window from params. */
    @Override
    public void init(IndicatorParams params, Series[] inputs, IndexedSeries[] outputs)
    {
        if (isStarting())
        {
            period = params.getPeriod();
            lookback = getLookback();
        }
        super.init(params, inputs, outputs);
    }

    public int getPeriod()
    {
        return period;
    }

    public int getLength()
    {
        return period;
    }

    /** The input the window is read from. */
    public AlgorithmInput getSource()
    {
        return getInput();
    }

    /** True when a full window of period bars ends at index and index lies within the input. */
    @Override
    public boolean isReady(int index)
    {
        AlgorithmInput input = getInput();
        int start = getStartIndex();
        return input != null && start >= 0 && index - period + 1 >= start && index < input.size();
    }

    public boolean isValidAt(int index)
    {
        return isReady(index);
    }

    /** True when index is ready and the bar period bars before it lies within the input too. */
    public boolean hasEnoughData(int index)
    {
        return isReady(index) && index - period >= getStartIndex();
    }
}
