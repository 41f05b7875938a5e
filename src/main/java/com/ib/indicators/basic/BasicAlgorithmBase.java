package com.ib.indicators.basic;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * Base of the algorithms that write their outputs themselves: {@link #calculate(int)} computes a
 * bar of the first input and returns the index it wrote, or -1. The inputs may be wrapped before
 * use, for example to read the volume of the bars.
 *
 * @param <T> the settings of the algorithm
 */
public abstract class BasicAlgorithmBase<T> implements WindowedIndicator<T>
{
    private T settings;
    private IndicatorDescriptor descriptor;
    private Series[] inputs = new Series[0];
    private IndexedSeries[] outputs = new IndexedSeries[0];

    /** Reads the settings from the period and binds the algorithm to its series. */
    public void start(IndicatorDescriptor descriptor, ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        this.descriptor = descriptor;
        configure(period, inputs, outputs);
    }

    @Override
    public void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        start(createState(period), inputs, outputs);
    }

    /** Binds the algorithm to its settings and series; the inputs are wrapped first. */
    public void start(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        this.settings = settings;
        this.inputs = wrapPrices(settings, inputs != null ? inputs.clone() : new Series[0]);
        this.outputs = outputs != null ? outputs.clone() : new IndexedSeries[0];
        initialize(settings, this.inputs, this.outputs);
    }

    /** The settings read from a chart period. */
    protected abstract T createState(ChartPeriod period);

    /** The inputs as the algorithm reads them; unchanged by default. */
    protected Series[] wrapPrices(T settings, Series[] inputs)
    {
        return inputs;
    }

    /** Sets the algorithm up for its series; nothing to set up by default. */
    public void initialize(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
    }

    /**
     * Computes bar index of the first input.
     *
     * @return the output index written, or -1 when the bar has no value
     */
    public abstract int calculate(int index);

    @Override
    public void recalculate()
    {
        reset();
        int size = inputs.length > 0 && inputs[0] != null ? inputs[0].size() : 0;
        for (int i = 0; i < size; i++)
        {
            calculate(i);
        }
    }

    /** Clears the outputs. */
    @Override
    public void reset()
    {
        for (IndexedSeries output : outputs)
        {
            if (output != null)
            {
                output.clear();
            }
        }
    }

    @Override
    public T getSettings()
    {
        return settings;
    }

    @Override
    public IndicatorDescriptor getDescriptor()
    {
        return descriptor;
    }

    @Override
    public Series[] getInputs()
    {
        return inputs.clone();
    }

    @Override
    public IndexedSeries[] getOutputs()
    {
        return outputs.clone();
    }
}
