/*
 * Connects one settings row to the preference flag in the UI settings. Reads box the stored flag,
 * and writes unbox the row's value, each through its own UiSettingsHost context accessor.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
 * Ui preference config row
 *
 */
class UiPreferenceSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    UiPreferenceSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host; 
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForPreferenceRead().getSettingsManager().getUISettings().isPreferenceEnabled());
    }

    @Override
    protected void writeValue(Object value) {
        // A null value throws NullPointerException here, before any write.
        boolean selection = (Boolean)value;
        UiSettingsHost.contextForPreferenceWrite().getSettingsManager().getUISettings().setPreferenceEnabled(selection);
    }
}
