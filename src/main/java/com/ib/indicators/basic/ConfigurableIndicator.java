package com.ib.indicators.basic;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.JournalPanelListener;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * Base of the indicators that read their settings from a chart period and compute one bar at a
 * time: {@link #setup} binds the series, {@link #compute(int)} computes a bar and
 * {@link #getCount()} tells how many bars there are.
 *
 * @param <S> the settings of the indicator
 */
public abstract class ConfigurableIndicator<S> implements WindowedIndicator<S>
{
    private S settings;
    private IndicatorDescriptor descriptor;
    private Series[] inputs = new Series[0];
    private IndexedSeries[] outputs = new IndexedSeries[0];

    /** The results of computed bars, kept by bar time; created on first use. */
    protected JournalPanelListener journalListener;

    /** The settings read from a chart period. */
    protected abstract S createSettings(ChartPeriod period);

    /** Binds the indicator to its settings, inputs and outputs. */
    protected abstract void setup(S settings, Series[] inputs, IndexedSeries[] outputs);

    /**
     * Computes the bar at index.
     *
     * @return the output index written, or -1 when the bar has no value
     */
    public abstract int compute(int index);

    /** The number of bars that can be computed. */
    public abstract int getCount();

    /** Reads the settings from the period and binds the indicator to its series. */
    public void start(IndicatorDescriptor descriptor, ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        this.descriptor = descriptor;
        configure(period, inputs, outputs);
    }

    @Override
    public void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        settings = createSettings(period);
        this.inputs = inputs != null ? inputs.clone() : new Series[0];
        this.outputs = outputs != null ? outputs.clone() : new IndexedSeries[0];
        setup(settings, this.inputs.clone(), this.outputs.clone());
    }

    /** Clears the outputs and computes every bar again, in ascending order. */
    @Override
    public void recalculate()
    {
        reset();
        int count = getCount();
        for (int i = 0; i < count; i++)
        {
            compute(i);
        }
    }

    /** Clears the outputs and the cached results. */
    @Override
    public void reset()
    {
        if (journalListener != null)
        {
            journalListener.clear();
        }
        for (IndexedSeries output : outputs)
        {
            if (output != null)
            {
                output.clear();
            }
        }
    }

    /** The cache of computed bars; created on first use. */
    public JournalPanelListener getJournalListener()
    {
        if (journalListener == null)
        {
            journalListener = JournalPanelListener.create();
        }
        return journalListener;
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
