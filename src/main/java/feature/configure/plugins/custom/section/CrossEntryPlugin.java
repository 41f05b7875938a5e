/*
 * Configuration tree node for the cross-entry section, available in trading mode, whose page is an
 * ActionsConfigPanel built for the cross-entry font type. The panel is created with the node,
 * attached the first time getPanel is asked for, and told onOK after the base commit runs.
 */
package feature.configure.plugins.custom.section;

import feature.configure.ActionsConfigPanel;
import feature.configure.ConfigurationException;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.FontType;

import javax.swing.JTree;

import jclient.ApplicationMode;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

public class CrossEntryPlugin extends ConfigTreeNode {

	@Override
	public ContextKey icon(JTree a_tree, boolean a_hasFocus) {
		return Icons.CROSS_ENTRY;
	}

	@Override
	public String tagName() {
		return CROSS_ENTRY_HELP_TAG;
	}
	
    /**
     * Built with the node rather than inside getPanel, so commit can reach it even when the page
     * was never opened.
     */
    private ActionsConfigPanel crossEntryPanel = new ActionsConfigPanel(FontType.CROSS_ENTRY);
	
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public //
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public CrossEntryPlugin(ConfigTreeNode a_parent) {
        super(a_parent, Tags.CROSS_ENTRY.getKey(), ApplicationMode.TRADING);
        setTitle(Tags.CROSS_ENTRY.getText());
    }

    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            setPanel(crossEntryPanel);
            setSelected(true);
        }
        return super.getPanel();
    }

    @Override
    public void commit(boolean apply) throws ConfigurationException {
        super.commit(apply);
        // Runs after the base commit for either value of apply.
        crossEntryPanel.onOK();
    }
}
