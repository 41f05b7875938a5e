/*
 * Boolean configuration row for whether the display panel is shown. Writing it stores the flag,
 * then opens or closes the main frame's display panel to match.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;
import jclient.ClientContext;

class ToggleWithDisplay extends feature.configure.panels.generic.ConfigRow {

    ToggleWithDisplay(final FieldEnablerHost host, final String lbl, final ApplicationMode vis) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( FieldEnablerHost.contextForDisplayValue().isDisplayShown());
    }

    @Override
    protected void setValue(final Object value) {
        FieldEnablerHost.contextForDisplayUpdate().setDisplayShown(((Boolean) value).booleanValue());

        final boolean demo = ApiConfigPanel.isDemoMode();
        ClientContext context = FieldEnablerHost.contextForDisplayCheck();

        // Outside demo mode, the flag is read back after the write, so the panel follows the
        // stored value. True opens the panel; false closes it through the hide context.
        if (!demo) {
            if (context.isDisplayShown()) {
                FieldEnablerHost.contextForDisplayShow().getMainFrame().getDisplayPanel().open();
                return;
            }
            context = FieldEnablerHost.contextForDisplayHide();
        }
        context.getMainFrame().getDisplayPanel().close();
    }
}
