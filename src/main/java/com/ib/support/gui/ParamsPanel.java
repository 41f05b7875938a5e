package com.ib.support.gui;

import com.ib.indicators.IndicatorSetting;

/**
 * A parameter editor of indicator parameters whose inputs are text fields.
 *
 * @param <T> the parameters edited
 */
public abstract class ParamsPanel<T extends IndicatorSetting> extends PatternMatch<T>
{
    @Override
    protected T createSettings()
    {
        return createDefaultParams();
    }

    /** The default parameters; by default built from their type. */
    protected T createDefaultParams()
    {
        return super.createSettings();
    }

    public T getParams()
    {
        return getSettings();
    }

    @Override
    protected InputField<Integer> addIntegerField(String label)
    {
        InputField<Integer> field = InputField.integerInput(label);
        add(field);
        return field;
    }
}
