package trader.workspace;

/** Keeps the workspace a set of settings was opened with. */
public class WorkspaceHolder {

    private volatile Workspace workspace;

    /** The workspace; null before one is set. */
    public Workspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }
}
