/*
 * Renders workspace list cells as names, appending the localized current-workspace label in
 * parentheses to the workspace the session has as current. Each cell's text comes from
 * formatWorkspace and is handed to the default renderer, which keeps its selection and focus
 * styling.
 */
package trader.workspace.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.workspace.Workspace;

//实现自定义列表项的Renderer
public class WorkspaceListRenderer extends DefaultListCellRenderer{
	
	/**
	 * Read once, when the class is loaded.
	 */
	private static final String label = Tags.CURRENT_WORKSPACE.getText();

	private final ClientContext client;

	public WorkspaceListRenderer(ClientContext client) {
		this.client = client;
	}

	@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return super.getListCellRendererComponent(list,formatWorkspace(value), index, isSelected, cellHasFocus);
    }

	/**
	 * Every list value must be a Workspace, or the cast throws.
	 */
	private String formatWorkspace(Object value) {
		Workspace workspace = (Workspace) value;
		boolean active = WorkspaceUtil.isReady();
		Workspace item = workspace;
		// When WorkspaceUtil is not ready, the condition is false, so only the plain name is
		// shown.
		if ((active ? item == client.getSession().getWorkspaceManager().getCurrentWorkspace() : active))
			return workspace.getName() + " (" + label + ")";
		return item.getName();
	}
	
}
