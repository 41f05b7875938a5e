/*
 * A single shared registry of workspace templates; add and getTemplates lock on it, so callers on
 * any thread see a consistent list.
 */
package trader.workspace.predefined.bundle;

import java.util.ArrayList;
import java.util.List;

/** The predefined workspace templates the session offers, in the order they were added. */
public final class WorkspaceBundles {

    private static final WorkspaceBundles INSTANCE = new WorkspaceBundles();

    private final List<WorkspaceTemplate> templates = new ArrayList<>();

    private WorkspaceBundles() {
    }

    public static WorkspaceBundles getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new array, so changing it leaves the registry as it is.
     */
    public synchronized WorkspaceTemplate[] getTemplates() {
        return templates.toArray(new WorkspaceTemplate[0]);
    }

    /**
     * Duplicates and null are stored as given.
     */
    public synchronized void add(WorkspaceTemplate template) {
        templates.add(template);
    }
}
