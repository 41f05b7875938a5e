/*
 * Window action that opens the configuration dialog at the order entry display node over the main
 * frame, or logs an error naming the settings group and item when that node is not found. Its
 * button also carries the settings text as a tooltip.
 */
package trader.permticket;

import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

/**
 * Opens the order entry settings.
 */
final class SettingsAction extends trader.action.WindowAction {

	@Override
	public void onAction(ActionEvent e) {
		String flag = OrderEntryMode.getFlag();
		// Looked up on every action, so a missing node is logged on each click.
		String node = AbstractConfiguration.getInstance().getConfigDialog()
				.findNode(ConfigTreeNode.ORDER_ENTRY_TAG, ConfigTreeNode.DISPLAY_TAG);
		if (flag == null && node != null) {
			AbstractConfiguration.getInstance().getConfigDialog().open(node, ClientContext.mainFrame(), true);
			return;
		}
		StringBuilder builder = new StringBuilder("Can't open settings, since config node ");
		builder.append(Tags.SETTINGS_GROUP.getText()).append("->");
		builder.append(Tags.SETTINGS.getText());
		builder.append(" wasn't found.");
		StringUtils.logError(builder.toString());
	}

	/**
	 * Overriding to set the tooltip as well.
	 */
	@Override
	public JButton createButton() {
		JButton button = super.createButton();
		button.setToolTipText(Tags.SETTINGS.getText());
		return button;
	}
}
