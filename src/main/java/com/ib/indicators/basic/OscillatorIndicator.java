package com.ib.indicators.basic;

import com.ib.indicators.IndicatorSetting;
import com.ib.support.indicator.ChartPeriod;

/**
 * An oscillator definition: drawn in a pane of its own, its title made by
 * {@link #formatTitle(String, String, ChartPeriod)} from the name and the label.
 *
 * @param <T> the settings of the oscillator
 */
public abstract class OscillatorIndicator<T extends IndicatorSetting> extends SimpleSeparateIndicator<T>
{
    @Override
    public String formatName(String label, ChartPeriod period)
    {
        return formatTitle(label, getShortName(), period);
    }

    /** The name, then the label. */
    protected String formatTitle(String label, String name, ChartPeriod period)
    {
        return label == null || label.isEmpty() ? name : name + " " + label;
    }

    @Override
    public T readSettings(ChartPeriod period)
    {
        return loadSettings(period);
    }

    /** The settings stored in period. */
    public T loadSettings(ChartPeriod period)
    {
        return super.readSettings(period);
    }
}
