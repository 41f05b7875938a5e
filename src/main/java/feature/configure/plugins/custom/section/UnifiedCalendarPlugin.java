/*
 * Configuration tree node for the unified calendar section, available in financial-data mode,
 * whose page is an ActionsConfigPanel for the unified calendar font type. The panel exists from
 * construction, is installed on the first getPanel call, and gets onOK after the base commit.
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

public class UnifiedCalendarPlugin extends ConfigTreeNode {

	@Override
	public ContextKey icon(JTree a_tree, boolean a_hasFocus) {
		return Icons.UNIFIED_CALENDAR;
	}

	@Override
	public String tagName() {
		return UNIFIED_CALENDAR_HELP_TAG;
	}
	
    /**
     * Made eagerly, so commit can call onOK on it even if getPanel was never called.
     */
    private ActionsConfigPanel unifiedCalendarPanel = new ActionsConfigPanel(FontType.UNIFIED_CALENDAR);
	
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public //
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public UnifiedCalendarPlugin(ConfigTreeNode a_parent) {
        super(a_parent, Tags.UNIFIED_CALENDAR.getKey(), ApplicationMode.FINANCIAL_DATA);
        setTitle(Tags.UNIFIED_CALENDAR.getText());
    }

    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            setPanel(unifiedCalendarPanel);
            setSelected(true);
        }
        return super.getPanel();
    }

    @Override
    public void commit(boolean apply) throws ConfigurationException {
        super.commit(apply);
        // Runs after super.commit, whatever the apply flag is.
        unifiedCalendarPanel.onOK();
    }
}
