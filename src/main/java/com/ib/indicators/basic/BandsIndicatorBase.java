package com.ib.indicators.basic;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * Base of the algorithms that compute several bands from several inputs, each band written to
 * its own output series. Subclasses compute a bar in {@link #update(int)}.
 * <p>
 * Hooks: settings from a period: newSettings, readParameters; set up after binding: init,
 * configure, setUp. Warm-up bars: getLookback, getRequiredBars, warmupPeriod.
 *
 * @param <T> the settings of the algorithm
 */
public abstract class BandsIndicatorBase<T> implements WindowedIndicator<T>
{
    private static final Series[] NO_INPUTS = new Series[0];
    private static final IndexedSeries[] NO_OUTPUTS = new IndexedSeries[0];

    private T settings;
    private IndicatorDescriptor descriptor;
    private Series[] inputs = NO_INPUTS;
    private IndexedSeries[] outputs = NO_OUTPUTS;

    /** Reads the settings from the period and binds the algorithm to its series. */
    public void start(IndicatorDescriptor descriptor, ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        this.descriptor = descriptor;
        start(newSettings(period), inputs, outputs);
    }

    /** Binds the algorithm to its settings, inputs and outputs and runs the set-up hook. */
    public void start(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        this.settings = settings;
        this.inputs = inputs != null ? inputs.clone() : NO_INPUTS;
        this.outputs = outputs != null ? outputs.clone() : NO_OUTPUTS;
        init(settings, this.inputs, this.outputs);
    }

    public void bind(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        start(settings, inputs, outputs);
    }

    /** Reads the settings from period and binds the algorithm to its series. */
    @Override
    public void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        start(newSettings(period), inputs, outputs);
    }

    protected T newSettings(ChartPeriod period)
    {
        return readParameters(period);
    }

    /** Without an override the settings bound last are kept. */
    protected T readParameters(ChartPeriod period)
    {
        return settings;
    }

    protected void init(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        configure(settings, inputs, outputs);
    }

    protected void configure(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        setUp(settings, inputs, outputs);
    }

    /** Algorithms that keep nothing beyond the bound series set nothing up. */
    public void setUp(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
    }

    /**
     * Computes input bar index of the first input.
     *
     * @return the index written in the first output, or -1 when the bar has no value
     */
    public abstract int update(int index);

    @Override
    public int getLookback()
    {
        return getRequiredBars();
    }

    public int getRequiredBars()
    {
        return warmupPeriod();
    }

    /** Without an override every bar has a value of its own. */
    public int warmupPeriod()
    {
        return 0;
    }

    @Override
    public int getSkipBars()
    {
        return getLookback();
    }

    /** First bar of the first input holding a value, -1 without input. */
    public int getFirstIndex()
    {
        return inputs.length > 0 ? inputs[0].getFirstIndex() : -1;
    }

    /** Bars of the first input. */
    public int getBarCount()
    {
        return inputs.length > 0 ? inputs[0].size() : 0;
    }

    @Override
    public void recalculate()
    {
        reset();
        for (int i = 0; i < getBarCount(); i++)
        {
            update(i);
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

    public Series[] getInputSeries()
    {
        return inputs;
    }

    public IndexedSeries[] getOutputSeries()
    {
        return outputs;
    }

    /** Input i, or null when there is none. */
    public Series getInput(int i)
    {
        return i >= 0 && i < inputs.length ? inputs[i] : null;
    }

    /** Output i, or null when there is none. */
    public IndexedSeries getOutput(int i)
    {
        return i >= 0 && i < outputs.length ? outputs[i] : null;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + settings + "]";
    }
}
