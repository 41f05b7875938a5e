package com.ib.support.ib;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;

/**
 * An editor of one option of an indicator, shown in the indicator settings dialog.
 */
public interface OptionEditor extends IndicatorDefaults
{
    void setValue(int value);

    void setLabel(String text);

    /** The component shown in the dialog. */
    JComponent getComponent();

    /** Shows the default value. */
    void initialize(IndicatorSettingsView handler);

    /** Shows the value stored in period. */
    void load(ChartPeriod period, IndicatorSettingsView handler);

    /**
     * Stores the entered value in period.
     *
     * @return false when the value cannot be read and checkValidity is set
     */
    boolean apply(ChartPeriod period, boolean checkValidity);

    @Override
    default void loadDefaults(IndicatorSettingsView handler)
    {
        initialize(handler);
    }

    @Override
    default void loadSettings(ChartPeriod period, IndicatorSettingsView handler)
    {
        if (period == null)
        {
            initialize(handler);
        }
        else
        {
            load(period, handler);
        }
    }

    @Override
    default void saveSettings(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        if (!apply(period, senderIsDefault) && invalid != null)
        {
            invalid.set(true);
        }
    }
}
