/*
 * Connects one settings row to the switch flag in the UI settings. Reads and writes go through
 * separate static UiSettingsHost context accessors.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
* Ui switch config row
*
*/
class UiSwitchSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    UiSwitchSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host;   
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForSwitchRead().getSettingsManager().getUISettings().isSwitchEnabled());
    }

    @Override
    protected void writeValue(Object value) {
        // A null value throws on unboxing, so nothing is written.
        boolean selection = (Boolean)value;
        UiSettingsHost.contextForSwitchWrite().getSettingsManager().getUISettings().setSwitchEnabled(selection);
    }
}
