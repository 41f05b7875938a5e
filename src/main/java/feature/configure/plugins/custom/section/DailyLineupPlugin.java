/*
 * Configuration tree node for the daily lineup section, available in financial-data mode, whose
 * page is an ActionsConfigPanel for the daily lineup font type. The panel is made when the node is
 * constructed, installed on the first getPanel call, and receives onOK once the base commit has
 * finished.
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

public class DailyLineupPlugin extends ConfigTreeNode {

	@Override
	public ContextKey icon(JTree a_tree, boolean a_hasFocus) {
		return Icons.DAILY_LINEUP;
	}

	@Override
	public String tagName() {
		return DAILY_LINEUP_HELP_TAG;
	}
	
    /**
     * Created eagerly so commit can call onOK on it whether or not the page was ever shown.
     */
    private ActionsConfigPanel dailyLineupPanel = new ActionsConfigPanel(FontType.DAILY_LINEUP);
	
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public //
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public DailyLineupPlugin(ConfigTreeNode a_parent) {
        super(a_parent, Tags.DAILY_LINEUP.getKey(), ApplicationMode.FINANCIAL_DATA);
        setTitle(Tags.DAILY_LINEUP.getText());
    }

    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            setPanel(dailyLineupPanel);
            setSelected(true);
        }
        return super.getPanel();
    }

    @Override
    public void commit(boolean apply) throws ConfigurationException {
        super.commit(apply);
        // Called for both apply and non-apply commits, after super.commit.
        dailyLineupPanel.onOK();
    }
}
