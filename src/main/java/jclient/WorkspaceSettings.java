package jclient;

import java.util.prefs.Preferences;

/**
 * Settings of the user's workspace kept on this machine: whether the extra results views (the
 * results chart and details beside a scanner's results) are shown.
 */
public class WorkspaceSettings {

    private static final String ENABLED_KEY = "resultsViewsEnabled";
    private final Preferences store = Preferences.userNodeForPackage(WorkspaceSettings.class).node("workspace");

    public boolean isEnabled() {
        return store.getBoolean(ENABLED_KEY, true);
    }

    public void setEnabled(boolean enabled) {
        store.putBoolean(ENABLED_KEY, enabled);
    }
}
