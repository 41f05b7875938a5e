/*
 * Configuration tree node for one button group in trading mode. Its user object is the
 * ButtonGroupSettings that the editing panel works on. reset clears the selected flag, so the next
 * getPanel builds a fresh panel from the settings. apply copies the settings' name back onto the
 * node.
 */
package feature.configure.plugins.custom.section;

import feature.buttons.ButtonGroupSettings;
import feature.buttons.configure.ButtonGroupConfigPanel;

import jclient.ApplicationMode;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

public class ButtonGroupNode extends ConfigTreeNode {

	public ButtonGroupSettings getSettings() {
		// The cast holds because the constructor passes the settings as the user object.
		return (ButtonGroupSettings) getUserObject();
	}

	private ButtonGroupConfigPanel buttonGroupPanel;

	public ButtonGroupNode(ConfigTreeNode parent, ButtonGroupSettings settings) {
		super(parent, settings.getName(), false, settings, ApplicationMode.TRADING);
	}

	@Override
	public AbstractConfigPanel getPanel() {
		if (!this.isSelected()) {
			// A new panel is built each time the node is not selected, so the panel always
			// reflects the current settings object.
			buttonGroupPanel = new ButtonGroupConfigPanel(getSettings());
			setPanel(buttonGroupPanel);
			setSelected(true);
		}
		return super.getPanel();
	}

	@Override
	public void reset() {
		// Only clears the flag. The panel is rebuilt on the next getPanel call.
		setSelected(false);
	}

	@Override
	public void apply(boolean refresh) throws ConfigurationException {
		super.apply(refresh);
		// Runs after super.apply so that a rename made in the panel shows as the node's new name.
		setName(getSettings().getName());
	}
}
