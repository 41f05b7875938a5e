package com.ib.support.indicator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Edits the parameters of an indicator inside the indicator settings dialog.
 */
public interface IndicatorDefaults
{
    /** Shows the indicator's default parameters. */
    void loadDefaults(IndicatorSettingsView handler);

    /** Shows the parameters stored in period; a null period shows the defaults. */
    void loadSettings(ChartPeriod period, IndicatorSettingsView handler);

    /**
     * Writes the edited parameters into period. When a value cannot be read and the sender is the
     * defaults editor, invalid is set and nothing is stored.
     */
    void saveSettings(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid);
}
