package com.ib.support.gui;

import java.util.concurrent.atomic.AtomicBoolean;

import com.ib.indicators.IndicatorSetting;
import com.ib.support.indicator.ChartPeriod;

/**
 * A parameter editor whose inputs are text fields; {@link #readInputs} takes what was entered into
 * the settings before they are written to the period.
 *
 * @param <T> the settings edited
 */
public abstract class OptionsPanel<T extends IndicatorSetting> extends PatternMatch<T>
{
    /** Adds a labelled field for a whole number. */
    protected ValueField<Integer> addField(String label)
    {
        ValueField<Integer> field = ValueField.integerField(label);
        add(field);
        return field;
    }

    /** Takes the entered values into the settings; a panel without fields of its own reads none. */
    public void readInputs(ChartPeriod period, boolean strict, AtomicBoolean invalid)
    {
    }

    @Override
    public void apply(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        readInputs(period, senderIsDefault, invalid);
    }
}
