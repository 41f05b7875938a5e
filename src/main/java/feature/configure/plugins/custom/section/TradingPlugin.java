/*
 * Trading-mode configuration node that mirrors the application's button groups, with one
 * ButtonGroupNode child per settings group and a ButtonGroupsPanel as its page. When the page is
 * first created, it registers a change listener on the button settings, and fireChanged removes
 * that listener. Button-group events reach refreshButtons through onButtonEvent, which inserts,
 * removes or retitles child nodes, but only while the configurator is open. preparePanel is
 * forwarded to every child.
 */
package feature.configure.plugins.custom.section;

import feature.buttons.ButtonGroupEvent;
import feature.buttons.ButtonGroupSettings;
import feature.buttons.ButtonSettingsModel;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.TreeEventListener;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.ChangeListener;

import jclient.ApplicationMode;

import jutils.StringUtils;

import trader.common.ContextKey;
import trader.common.Icons;

/**
 * Configuration node for the trading button groups.
 */
public class TradingPlugin  extends ConfigTreeNode {

	@Override
	public ContextKey icon(JTree a_tree, boolean a_hasFocus) {
		return Icons.BUTTON_GROUPS;
	}

	@Override
	public String tagName() {
		return BMC_HELP_TAG;
	}

	@Override
	public String description() {
		return BUTTON_GROUPS_DESC;
	}

	@Override
	public boolean isLeaf() {
		// Reports children even when there are no button groups, so the node stays expandable.
		return false;
	}

	private static ButtonSettingsModel getButtonSettings() {
		return getApplication().getButtons().getSettings();
	}
	
	/**
	 * Added to this node's own change listeners by initialize.
	 */
	private final TreeEventListener treeListener = new TreeEventListener(this);

    private final ChangeListener modelListener = new AwayConnectionListener(this);

	public TradingPlugin(ConfigTreeNode a_parent) {
		super(a_parent, ApplicationMode.TRADING);
		initialize(false);
	}
	
    private void refreshButtons(ButtonGroupEvent a_evt) {
        // Events that arrive while the configurator is closed are dropped, leaving the children
        // unchanged.
        if (!getApplication().getConfigurator().isOpen()) {
            return;
        }

        switch (a_evt.getType()) {
            case ADDED: {
                // Insert the new group at its position in the settings.
                int i = 0;
                for (ButtonGroupSettings settings : getButtonSettings().getGroups()) {
                    if (StringUtils.isEqual(settings.getTitle(), a_evt.getTitle())) {
                        insertChild(i, new ButtonGroupNode(this, settings));
                        return;
                    }
                    i++;
                }
                return;
            }
            case REMOVED: {
                // Report removed buttons.
                for (Enumeration en = children(); en.hasMoreElements();) {
                    // Requires every child to be a ButtonGroupNode; the loop does not stop, so
                    // every child with the matching title is removed.
                    ButtonGroupNode node = (ButtonGroupNode)en.nextElement();
                    if (StringUtils.isEqual(node.getSettings().getTitle(), a_evt.getTitle())) {
                        removeChild(node);
                    }
                }
                return;
            }
            case CHANGED: {
                // Notify the tree of changed titles.
                for (Enumeration en = children(); en.hasMoreElements();) {
                	ButtonGroupNode node = (ButtonGroupNode)en.nextElement();
                	// Only the first child whose title matches is updated, and the tree model is
                	// told through nodeChanged.
                	if (node.getSettings().getTitle().equals(a_evt.getTitle())) {
                		node.setGroupTitle(a_evt.getTitle());
                		getApplication().getConfigurator().getDialog().getTreePanel().getModel().nodeChanged(node);
                		return;
                	}
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void fireChanged() {
        super.fireChanged();
        getButtonSettings().removeChangeListener(modelListener);
    }	
	
    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            // Registered only on first panel creation, so model changes are heard only after the
            // page has been built.
            getButtonSettings().addChangeListener(modelListener);
            setPanel(createPanel());
            setSelected(true);
        }

        return super.getPanel();
    }
    
	@Override
	public void preparePanel() {
		// The cast requires every child to be a ButtonGroupNode.
		for(Enumeration en = children(); en.hasMoreElements();) {
			((ButtonGroupNode) en.nextElement()).preparePanel();
		}
	}

	private ConfigContainerPanel createPanel() {
		return new ButtonGroupsPanel(this, this);
	}

	private void initialize(boolean a_link) {

		// Existing children are cleared first so repeated calls don't duplicate group nodes; the
		// flag passes straight to clearChildren.
		clearChildren(a_link);
		addChangeListener(treeListener);

		for (ButtonGroupSettings settings : getButtonSettings().getGroups()) {
			addChild(new ButtonGroupNode(this, settings));
		}
	}

	// Entry point for the button settings listener.
	static void onButtonEvent(TradingPlugin a_plugin, ButtonGroupEvent a_evt) {
		a_plugin.refreshButtons(a_evt);
	}
}
