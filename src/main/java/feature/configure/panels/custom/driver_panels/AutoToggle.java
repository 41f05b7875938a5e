/*
 * Boolean configuration row for the auto option on the client context; the value is read through
 * one IntSettingsHost context accessor and written through another.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

class AutoToggle extends feature.configure.panels.generic.ConfigRow {

    AutoToggle(final IntSettingsHost host, final String lbl, final ApplicationMode vis, final IntSettingsConfig inter) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( IntSettingsHost.contextForAutoValue().isAutoOption());
    }

    @Override
    protected void setValue(final Object value) {
        // A value that is not a Boolean throws ClassCastException, and null throws
        // NullPointerException, before the option is written.
        IntSettingsHost.contextForAutoUpdate().setAutoOption(((Boolean) value).booleanValue());
    }
}
