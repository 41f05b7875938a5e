/*
 * Action that switches the client session to a chosen workspace. updateWorkspace stores the target
 * and enables the action only when it differs from the session's current workspace. performAction
 * then passes that stored target to WorkspaceUtil.switchWorkspace, so it depends on
 * updateWorkspace having been called first.
 */
package trader.workspace.ui;

import java.awt.event.ActionEvent;

import jclient.ClientContext;

import jutils.NodeFlags;

import trader.action.ActionBase;
import trader.common.tag.Tags;

class SwitchWorkspaceAction extends ActionBase {

	private final ClientContext client;
	private WorkspaceRef workspace = null;

	public SwitchWorkspaceAction(ClientContext client) {
		super(Tags.SWITCH_WORKSPACE.getText());
		this.client = client;
	}

	public void updateWorkspace(WorkspaceRef vo) {
		boolean active = WorkspaceUtil.isReady();
		workspace = vo;
		boolean enabled;
		// While WorkspaceUtil is not ready, this condition is false, so the null check applies
		// only while ready.
		if (active ? workspace == null : active)
			enabled = false;
		else
			enabled = workspace.getWorkspace() != client.getSession().getWorkspaceManager().getCurrentWorkspace();
		setEnabled(enabled);
	}

	@Override
	public void performAction(ActionEvent event) {
		boolean active = WorkspaceUtil.isReady();
		if (active ? workspace == null : active) {
			NodeFlags.warn("workspace is null");
			return;
		}
		WorkspaceUtil.switchWorkspace(client, workspace, workspace.getWorkspace());
		// When not ready, the warning is logged after the switch call.
		if (!active)
			NodeFlags.warn("workspace is null");
	}
}
