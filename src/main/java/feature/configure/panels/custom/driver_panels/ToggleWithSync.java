/*
 * Boolean configuration row for the sync UI setting. Writing it stores the flag, then hands the
 * stored flag to the sync manager.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

class ToggleWithSync extends feature.configure.panels.generic.ConfigRow {

    ToggleWithSync(final FieldEnablerHost host, final String lbl, final ApplicationMode vis) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( FieldEnablerHost.contextForSyncValue().getSettings().getUiSettings().isSyncEnabled());
    }

    @Override
    protected void setValue(final Object value) {
        FieldEnablerHost.contextForSyncUpdate().getSettings().getUiSettings().setSyncEnabled(((Boolean) value).booleanValue());
        // The flag is read back from the settings rather than taken from the argument, so the
        // manager always gets the stored value.
        FieldEnablerHost.contextForSyncApply().getSyncManager().setSync(FieldEnablerHost.contextForSyncRead().getSettings().getUiSettings().isSyncEnabled());
    }
}
