package jclient;

import belvalio.Settings;

/**
 * The workspace chosen for each workspace type, kept by name in the session's settings so the
 * choice is remembered with them.
 */
public class WorkspaceTypes {

    /** Prefix of the settings key a type's workspace name is kept under. */
    static final String KEY_PREFIX = "workspace.type.";

    /** Keeps the name of the workspace chosen for the type; null or empty forgets it. */
    public void store(int type, String workspaceName) {
        Settings settings = settings();
        if (settings != null) {
            settings.store(KEY_PREFIX + type, workspaceName);
        }
    }

    /** The name of the workspace chosen for the type; null when none was chosen. */
    public String get(int type) {
        Settings settings = settings();
        return settings == null ? null : settings.lookup(KEY_PREFIX + type);
    }

    private static Settings settings() {
        return ClientContext.hasInstance() ? ClientContext.getInstance().getSettings() : null;
    }
}
