/*
 * Boolean configuration row for the reverse-sync UI setting. Writing it stores the flag in the
 * settings, then pushes the flag to the sync manager.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

class ToggleWithReverseSync extends feature.configure.panels.generic.ConfigRow {

    ToggleWithReverseSync(final FieldEnablerHost host, final String lbl, final ApplicationMode vis) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( FieldEnablerHost.contextForReverseSyncValue().getSettings().getUiSettings().isReverseSyncEnabled());
    }

    @Override
    protected void setValue(final Object value) {
        FieldEnablerHost.contextForReverseSyncUpdate().getSettings().getUiSettings().setReverseSyncEnabled(((Boolean) value).booleanValue());
        // The sync manager receives the flag as read back from the settings, not the argument.
        // Whatever the settings hold after the write is what the manager gets.
        FieldEnablerHost.contextForReverseSyncApply().getSyncManager().setReverseSync(FieldEnablerHost.contextForReverseSyncRead().getSettings().getUiSettings().isReverseSyncEnabled());
    }
}
