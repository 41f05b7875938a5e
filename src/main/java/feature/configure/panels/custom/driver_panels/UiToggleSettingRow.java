/*
 * Connects one settings row to the toggle flag in the UI settings. Reads and writes go through
 * separate static UiSettingsHost context accessors.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
* Ui toggle config row
*
*/
class UiToggleSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    UiToggleSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host;
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForToggleRead().getSettingsManager().getUISettings().isToggleEnabled());
    }

    @Override
    protected void writeValue(Object value) {
        // A null value throws on unboxing, so nothing is written.
        boolean selection = (Boolean)value;
        UiSettingsHost.contextForToggleWrite().getSettingsManager().getUISettings().setToggleEnabled(selection);
    }
}
