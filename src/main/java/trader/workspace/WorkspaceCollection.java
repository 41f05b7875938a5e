package trader.workspace;

import java.util.ArrayList;

/** The user's workspaces, found by name. */
public class WorkspaceCollection extends ArrayList<Workspace> {
    private static final long serialVersionUID = 1L;

    /** The workspace with the name; null when there is none. */
    public Workspace find(String name) {
        for (Workspace w : this) {
            if (w != null && w.getName().equals(name)) {
                return w;
            }
        }
        return null;
    }
}
