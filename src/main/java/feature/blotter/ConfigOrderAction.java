/*
 * Opens the settings dialog at its "ConfigOrder" node, parented on the application's main frame;
 * the event and the owner page are not read.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import trader.action.TagAction;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class ConfigOrderAction extends TagAction {

	final ToolbarBlotterPage owner;

	ConfigOrderAction(ToolbarBlotterPage aOwner, Tag actionTag, ContextKey contextId) {
		super(actionTag, contextId);
		owner = aOwner;
	}

	@Override
	public void handleAction(ActionEvent e) {
		JFrame parent = getApp().getMainFrame();
		getApp().getSettingsDialog().showNode(getApp().getSettingsDialog().findNode("ConfigOrder"), parent, true);
	}
}
