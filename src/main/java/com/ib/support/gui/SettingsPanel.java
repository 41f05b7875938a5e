package com.ib.support.gui;

import com.ib.indicators.IndicatorSetting;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

/**
 * A parameter editor that fills its inputs through populate (the defaults) and populateFrom (the
 * stored settings).
 *
 * @param <T> the settings edited
 */
public abstract class SettingsPanel<T extends IndicatorSetting> extends PatternMatch<T>
{
    @Override
    public void init(IndicatorSettingsView handler)
    {
        populate(handler);
    }

    /** Shows the default settings. */
    public void populate(IndicatorSettingsView handler)
    {
        super.init(handler);
    }

    @Override
    public void init(ChartPeriod period, IndicatorSettingsView handler)
    {
        populateFrom(period, handler);
    }

    /** Shows the settings stored in period; a null period shows the defaults. */
    public void populateFrom(ChartPeriod period, IndicatorSettingsView handler)
    {
        super.init(period, handler);
    }

    /** Adds a field for whole numbers from min to max; others read as null. */
    protected InputField<Integer> addIntegerField(String label, int min, int max)
    {
        InputField<Integer> field = new InputField<>(label, text -> {
            Integer value = LabelledInput.parseInteger(text);
            return value != null && value >= min && value <= max ? value : null;
        });
        add(field);
        return field;
    }
}
