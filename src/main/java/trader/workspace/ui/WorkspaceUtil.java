package trader.workspace.ui;

import jclient.AppContext;
import jclient.ClientContext;

import trader.workspace.Workspace;
import trader.workspace.WorkspaceUtils;

/**
 * Switching between the saved workspaces from the workspace menu.
 */
final class WorkspaceUtil {

    private WorkspaceUtil() {
    }

    /** Whether a session with a workspace service is running, so workspaces can be switched. */
    static boolean isReady() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getWorkspaceManager() != null;
    }

    /**
     * Makes the workspace the one the session shows: the current settings are saved, then the
     * application switches to the workspace by its name. Without a workspace the one the menu
     * entry refers to is taken; the workspace already shown is kept.
     */
    static void switchWorkspace(ClientContext client, WorkspaceRef ref, Workspace workspace) {
        Workspace target = workspace != null ? workspace : ref == null ? null : ref.getWorkspace();
        if (target == null || target == client.getWorkspaceManager().getCurrentWorkspace()) {
            return;
        }
        WorkspaceUtils.setCurrentWorkspace(target);
        AppContext.getInstance().switchWorkspace(target.getName(), true);
    }
}
