package trader.workspace;

import java.util.prefs.Preferences;

/**
 * The kind of workspace the user works in: the full professional layout or the simpler standard
 * one. The chosen mode is kept in the user's preferences, so it carries over to the next session.
 */
public enum WorkspaceMode {
    PRO,
    STANDARD;

    private static final String PREF_KEY = "workspaceMode";

    private static volatile WorkspaceMode current;

    /** The mode in use: the one set last, else the stored one, else PRO. */
    public static WorkspaceMode current() {
        WorkspaceMode mode = current;
        if (mode == null) {
            mode = fromName(prefs().get(PREF_KEY, PRO.name()));
            current = mode;
        }
        return mode;
    }

    /** Switches the mode and stores it for later sessions. */
    public static void setCurrent(WorkspaceMode mode) {
        WorkspaceMode value = mode == null ? PRO : mode;
        current = value;
        prefs().put(PREF_KEY, value.name());
    }

    /** Whether the professional layout is in use. */
    public static boolean isPro() {
        return current() == PRO;
    }

    /** The mode of that name, ignoring case; PRO for an unknown name. */
    public static WorkspaceMode fromName(String name) {
        for (WorkspaceMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return PRO;
    }

    private static Preferences prefs() {
        return Preferences.userNodeForPackage(WorkspaceMode.class);
    }
}
