package trader.workspace;

import belvalio.Settings;

import jclient.ClientContext;

/** Brings a selected workspace into the session. */
public final class FinancialsPeriod {

    private FinancialsPeriod() {
    }

    /**
     * Makes the workspace the one the session shows and adds it to the user's saved workspaces,
     * unless one of that name is kept there already.
     */
    public static void apply(Workspace workspace) {
        if (workspace == null) {
            return;
        }
        WorkspaceUtils.setCurrentWorkspace(workspace);
        Settings settings = ClientContext.getInstance().getSettings();
        if (settings != null) {
            WorkspaceCollection workspaces = settings.getWorkspaces();
            synchronized (settings) {
                if (workspaces.find(workspace.getName()) == null) {
                    workspaces.add(workspace);
                }
            }
        }
    }
}
