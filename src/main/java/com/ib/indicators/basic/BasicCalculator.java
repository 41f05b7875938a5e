package com.ib.indicators.basic;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.JournalPanelListener;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * Base of the calculators that compute one bar at a time from their first input: subclasses read
 * the settings from a period ({@link #createSettings}), keep the series they need
 * ({@link #setupSeries}) and compute a bar ({@link #calculateAt(int)}). Results of bars already
 * computed are kept in the output cache by bar time; the last bar, which may still change, is
 * always computed again.
 *
 * @param <S> the settings of the calculator
 */
public abstract class BasicCalculator<S> implements WindowedIndicator<S>
{
    private static final Series[] NO_INPUTS = new Series[0];
    private static final IndexedSeries[] NO_OUTPUTS = new IndexedSeries[0];

    private S settings;
    private IndicatorDescriptor descriptor;
    private Series[] inputs = NO_INPUTS;
    private IndexedSeries[] outputs = NO_OUTPUTS;

    /** The results of the computed bars, created on first use by {@link #getOutputCache()}. */
    protected JournalPanelListener outputCache;

    /** The settings read from a chart period. */
    protected abstract S createSettings(ChartPeriod period);

    /** Keeps the series the calculator reads and writes. */
    protected abstract void setupSeries(S settings, Series[] inputs, IndexedSeries[] outputs);

    /** The number of bars that can be computed. */
    public abstract int getBarCount();

    /**
     * Computes the bar at index.
     *
     * @return the output index written, or -1 when the bar has no value
     */
    public abstract int calculateAt(int index);

    /** Reads the settings from the period and binds the calculator to its series. */
    public void start(IndicatorDescriptor descriptor, ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        this.descriptor = descriptor;
        configure(period, inputs, outputs);
    }

    @Override
    public void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        settings = createSettings(period);
        this.inputs = inputs != null ? inputs.clone() : NO_INPUTS;
        this.outputs = outputs != null ? outputs.clone() : NO_OUTPUTS;
        getOutputCache().clear();
        setupSeries(settings, this.inputs.clone(), this.outputs.clone());
    }

    /** The cache of computed bars; created on first use. */
    public JournalPanelListener getOutputCache()
    {
        if (outputCache == null)
        {
            outputCache = JournalPanelListener.create();
        }
        return outputCache;
    }

    /**
     * Computes the bar at index unless its result is cached. The last bar is always computed
     * again, as its prices may still change.
     */
    public int calculate(int index)
    {
        Series first = inputs.length > 0 ? inputs[0] : null;
        if (first == null || !first.isValidIndex(index))
        {
            return calculateAt(index);
        }
        long time = first.getTime(index);
        JournalPanelListener cache = getOutputCache();
        if (index < getBarCount() - 1 && cache.contains(time))
        {
            return cache.get(time);
        }
        int result = calculateAt(index);
        cache.put(time, result);
        return result;
    }

    /** Clears the outputs and computes every bar again, in ascending order. */
    @Override
    public void recalculate()
    {
        reset();
        int count = getBarCount();
        for (int i = 0; i < count; i++)
        {
            calculate(i);
        }
    }

    /** Clears the outputs and the cached results. */
    @Override
    public void reset()
    {
        getOutputCache().clear();
        for (IndexedSeries output : outputs)
        {
            if (output != null)
            {
                output.clear();
            }
        }
    }

    /** The settings bound last. */
    protected S settings()
    {
        return settings;
    }

    /** The output series, in output order. */
    protected IndexedSeries[] outputs()
    {
        return outputs;
    }

    /** Output i, or null when there is none. */
    protected IndexedSeries output(int i)
    {
        return getOutput(i);
    }

    /** Output i, or null when there is none. */
    public IndexedSeries getOutput(int i)
    {
        return i >= 0 && i < outputs.length ? outputs[i] : null;
    }

    @Override
    public S getSettings()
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
