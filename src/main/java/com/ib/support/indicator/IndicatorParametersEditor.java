package com.ib.support.indicator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Parameter editor of an indicator that the settings dialog shows for it.
 */
public interface IndicatorParametersEditor extends IndicatorDefaults
{
    /** Editor of an indicator without parameters: there is nothing to show or store. */
    IndicatorParametersEditor DEFAULT = new IndicatorParametersEditor()
    {
        @Override
        public void loadDefaults(IndicatorSettingsView handler)
        {
            handler.setShowInputs(true);
        }

        @Override
        public void loadSettings(ChartPeriod period, IndicatorSettingsView handler)
        {
            loadDefaults(handler);
        }

        @Override
        public void saveSettings(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
        {
            // no parameters to store
        }
    };
}
