/*
 * Configuration tree node for advisor set-up in trading mode. It shows an empty container panel
 * and also acts as a command handler. Any configuration command opens a window selection for the
 * unknown window group.
 */
package feature.configure.plugins.custom.section;

import feature.configure.ConfigurationCommand;

import javax.swing.JTree;

import jclient.ApplicationMode;

import pelbetec.selection.SelectionContext;
import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.common.ContextKey;
import trader.common.Icons;

import feature.configure.CommandHandler;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

public class AdvisorSetUpNode extends ConfigTreeNode implements CommandHandler {

	@Override
	public String tagName() {
		return "Advisor_Set_Up";
	}

	@Override
	public ContextKey icon(JTree tree, boolean selected) {
		return Icons.ADVISOR_SETUP;
	}

	public AdvisorSetUpNode(ConfigTreeNode parent) {
		super(parent, false, ApplicationMode.TRADING);
	}

	@Override
	public AbstractConfigPanel getPanel() {
		// The selected flag guards the build, so one panel is made and reused until the flag is
		// cleared.
		if (!this.isSelected()) {
			setPanel(createPanel());
			setSelected(true);
		}
		return super.getPanel();
	}

	private ConfigContainerPanel createPanel() {
		ConfigContainerPanel panel = new ConfigContainerPanel();

		return panel;
	}

	@Override
	public Runnable commandFor(ConfigurationCommand cmd) {
		// The same action is returned whatever cmd is, so the result is never null here.
		return AdvisorSetUpNode::openHotkeySettings;
	}

	@Override
	public void execute(ConfigurationCommand cmd) {
		Runnable r = commandFor(cmd);
		if (r != null) {
			// The runnable is handed to StringUtils.execute rather than run directly.
			StringUtils.execute(r);
		}
	}

	private static void openHotkeySettings() {
		// Asks the window manager's selection handler to select a new context built for
		// WindowGroup.GROUP_UNKNOWN.
		getApplication().getWindowManager().getSelectionHandler().select(new SelectionContext(WindowGroup.GROUP_UNKNOWN));
	}
}
