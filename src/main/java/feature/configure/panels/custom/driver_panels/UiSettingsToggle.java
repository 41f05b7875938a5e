/*
 * Boolean configuration row for the focus-front UI setting, read through one IntSettingsHost
 * context accessor and written through others.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import belvalio.UISettings;

class UiSettingsToggle extends feature.configure.panels.generic.ConfigRow {

    UiSettingsToggle(final IntSettingsHost host, final String lbl, final ApplicationMode vis, final IntSettingsConfig inter) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( IntSettingsHost.contextForUiSettingsValue().getSettings().getUiSettings().isFocusFront());
    }

    @Override
    protected void setValue(final Object value) {
        final boolean demo = ApiConfigPanel.isDemoMode();
        // Unboxing a null value throws NullPointerException before any setting is read.
        final boolean focusFront = (Boolean) value;
        UISettings s = IntSettingsHost.contextForUiSettingsCheck().getSettings().getUiSettings();

        if (!demo) {
            // nothing to do when the value is unchanged
            if (s.isFocusFront() == focusFront) {
                return;
            }
            // A changed value is written to the settings object from the update context, not to
            // the one used for the comparison. For example, stored false and new true leads to one
            // write of true.
            s = IntSettingsHost.contextForUiSettingsUpdate().getSettings().getUiSettings();
        }
        s.setFocusFront(focusFront);
    }
}
