/*
 * Configuration tree node for analyst actions in financial data mode. It takes its key and title
 * from Tags.ANALYST_ACTIONS and reuses one ActionsConfigPanel. When settings are applied, the
 * panel's onOK runs after the base apply.
 */
package feature.configure.plugins.custom.section;

import feature.configure.ConfigurationException;
import feature.configure.ActionsConfigPanel;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.font.FontType;

import javax.swing.JTree;

import jclient.ApplicationMode;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

import feature.configure.plugins.generic.ConfigTreeNode;

public class AnalystActionsNode extends ConfigTreeNode {

	@Override
	public String tagName() {
		return tagKey;
	}

	@Override
	public ContextKey icon(JTree tree, boolean selected) {
		return Icons.ANALYST_ACTIONS;
	}

	/**
	 * Created once with the node, so the same panel and its edits are kept every time getPanel
	 * installs it.
	 */
	private ActionsConfigPanel analystActionsPanel = new ActionsConfigPanel(FontType.ANALYST_ACTIONS);

	public AnalystActionsNode(ConfigTreeNode parent) {
		super(parent, Tags.ANALYST_ACTIONS.getKey(), ApplicationMode.FINANCIAL_DATA);
		setTitle(Tags.ANALYST_ACTIONS.getText());
	}

	@Override
	public AbstractConfigPanel getPanel() {
		if (!this.isSelected()) {
			setPanel(analystActionsPanel);
			setSelected(true);
		}
		return super.getPanel();
	}

	@Override
	public void apply(boolean refresh) throws ConfigurationException {
		super.apply(refresh);
		// Runs after super.apply, so the base node's apply steps finish before the panel commits
		// its own changes.
		analystActionsPanel.onOK();
	}
}
