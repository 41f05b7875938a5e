/*
 * Connects one settings row to the client-option flag. The read asks the client context directly,
 * while the write goes into the UI settings, so both paths must refer to the same stored flag for
 * the row to show what it saved.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
* Client option boolean config row
*
*/
class ClientOptionSettingRow extends SettingRow { 

    final ChartSettingsHost host; 
    final ChartSettingsConfig config; 

    ClientOptionSettingRow(ChartSettingsHost host, String tag, ApplicationMode mode, ChartSettingsConfig config) {
        super(tag, mode);
        this.host = host;
        this.config = config; 
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(ChartSettingsHost.contextForClientOptionRead().isClientOptionEnabled());
    }

    @Override
    protected void writeValue(Object value) {
        // A null value fails here on unboxing, and nothing is written.
        boolean selection = (Boolean)value;
        ChartSettingsHost.contextForClientOptionWrite().getSettingsManager().getUISettings().setClientOptionEnabled(selection);
    }
}
