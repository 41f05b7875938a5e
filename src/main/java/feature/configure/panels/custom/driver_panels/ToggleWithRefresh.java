/*
 * Boolean configuration row for the refresh option in the client settings. Writing it stores the
 * option, then calls refresh on the main frame.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

class ToggleWithRefresh extends feature.configure.panels.generic.ConfigRow {

    ToggleWithRefresh(final FieldEnablerHost enablerhost, final String radioLabelTag, final ApplicationMode visibility3) {
        super(radioLabelTag, visibility3);
    }

    @Override
    protected Object getValue() {
        // The primitive is autoboxed to Boolean, the same value type the other toggle rows return.
        return FieldEnablerHost.contextForRefreshValue().getSettings().isRefreshOption();
    }

    @Override
    protected void setValue(final Object value) {
        final boolean refreshOption = (Boolean) value;
        // The option is stored before the refresh, so the refreshed frame can read the new value.
        FieldEnablerHost.contextForRefreshUpdate().getSettings().setRefreshOption(refreshOption);
        FieldEnablerHost.contextForRefreshViews().getMainFrame().refresh();
    }

}
