/*
 * Connects one settings row to the UI option flag. Outside demo mode, a write happens only when
 * the value actually changes, and it goes through a separate write context. In demo mode the value
 * is written through the check context without comparing.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import belvalio.UISettings;

/**
* Ui boolean config row
*
*/
class UiBooleanSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    UiBooleanSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host;    
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForUiOptionRead().getSettingsManager().getUISettings().isUiOption());
    }

    @Override
    protected void writeValue(Object value) {
        boolean selection = (Boolean)value;
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        // These settings are used both to compare against the current value and, in demo mode, as
        // the target of the write.
        UISettings settings = UiSettingsHost.contextForUiOptionCheck().getSettingsManager().getUISettings();
        if (notDemo) {
            // For example, a stored true with a selection of true returns here and leaves
            // everything untouched.
            if (settings.isUiOption() == selection) {
                return;
            }
            settings = UiSettingsHost.contextForUiOptionWrite().getSettingsManager().getUISettings();
        }
        settings.setUiOption(selection);
    }
}
