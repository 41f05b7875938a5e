/*
 * Connects one settings row to the alert-enabled flag in the alert settings. Reads and writes each
 * go through their own static context accessor on UiSettingsHost.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
* Alerts enabled config row
*
*/
class AlertsEnabledSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    AlertsEnabledSettingRow(UiSettingsHost host, String tag, Tag tooltip, ApplicationMode mode) {
        super(tag, tooltip, mode);
        this.host = host;  
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForAlertsRead().getSettingsManager().getAlertSettings().isEnabled());
    }

    @Override
    protected void writeValue(Object value) {
        // The cast requires the row to pass a Boolean: any other type throws ClassCastException,
        // and null throws NullPointerException on unboxing.
        UiSettingsHost.contextForAlertsWrite().getSettingsManager().getAlertSettings().setEnabled(((Boolean)value).booleanValue());  
    }
}
