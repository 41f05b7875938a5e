package trader.workspace.ui;

import trader.workspace.Workspace;

/**
 * A workspace as offered in the workspace list: the item a switch action takes.
 */
public class WorkspaceRef {

	private final Workspace workspace;

	public WorkspaceRef(Workspace workspace) {
		this.workspace = workspace;
	}

	/** The workspace a switch goes to. */
	public Workspace getWorkspace() {
		return workspace;
	}

	/** The workspace's name, as the list shows it. */
	@Override
	public String toString() {
		return workspace == null ? "" : workspace.getName();
	}
}
