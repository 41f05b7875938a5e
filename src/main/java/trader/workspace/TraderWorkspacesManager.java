package trader.workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/** The trader's saved workspace names; loaded once at session start. */
public class TraderWorkspacesManager {
    private static final String KEY = "workspaces";
    private static final List<String> s_workspaces = new ArrayList<>();
    private static boolean s_initialized;

    /** Loads the saved workspace names once per run. */
    public static synchronized void init() {
        if (s_initialized) {
            return;
        }
        s_initialized = true;
        String stored = Preferences.userNodeForPackage(TraderWorkspacesManager.class).get(KEY, "");
        for (String name : stored.split(",")) {
            if (!name.isEmpty()) {
                s_workspaces.add(name);
            }
        }
    }

    public static synchronized List<String> getWorkspaces() {
        return new ArrayList<>(s_workspaces);
    }
}
