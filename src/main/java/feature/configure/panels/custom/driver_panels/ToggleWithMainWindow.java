/*
 * Boolean configuration row for the main-window option. Writing it stores the option and sets the
 * shared MainWindowToggleAction instance active with the same value.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

class ToggleWithMainWindow extends feature.configure.panels.generic.ConfigRow {

    ToggleWithMainWindow(final FieldEnablerHost host, final String lbl, final ApplicationMode vis) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( FieldEnablerHost.contextForMainWindowValue().isMainWindowOption());
    }

    @Override
    protected void setValue(final Object value) {
        final boolean setAutoFillOpposite = (Boolean) value;

        // The setting is stored before the action changes. A null value fails on unboxing above,
        // so neither is touched in that case.
        FieldEnablerHost.contextForMainWindowUpdate().setMainWindowOption(setAutoFillOpposite);
        feature.mainwin.MainWindowToggleAction.getInstance().setActive(setAutoFillOpposite);
    }
}
