package feature.configure;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeNode;

import feature.configure.panels.generic.ConfigTreeModel;
import feature.configure.panels.generic.ConfigurationPanel;

import jclient.ClientContext;

import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * An action of a settings footer. It follows the node selected in the settings tree: the node
 * decides whether the action is shown and enabled, and the action works on that node.
 */
public abstract class ButtonEnabledSource extends AbstractAction {

    private final Tag label;
    private final Icons icon;
    private ConfigurationNode selectedNode;
    private boolean visible = true;

    protected ButtonEnabledSource(Tag label, Tag description, Icons icon) {
        super(label == null ? null : label.getText());
        this.label = label;
        this.icon = icon;
        if (description != null) {
            putValue(SHORT_DESCRIPTION, description.getText());
        }
    }

    /** A toggle action, e.g. the one that shows or hides a side panel. */
    public static ButtonEnabledSource create(Tag label, Tag description, boolean selected, Tag group) {
        return new SidePanelButton(label, description, selected, group);
    }

    /** Whether the action is allowed only on nodes that are not read-only. */
    protected boolean onlyInRW() {
        return false;
    }

    /** The group of footer actions this one belongs to; its own label by default. */
    protected Tag getTagGroup() {
        return label;
    }

    protected boolean isEnabledFor(ConfigurationNode node) {
        return node != null;
    }

    protected boolean isVisibleFor(ConfigurationNode node) {
        return true;
    }

    public Tag getLabel() {
        return label;
    }

    public Icons getIcon() {
        return icon;
    }

    /** The node selected in the settings tree when the footer was last updated. */
    public ConfigurationNode getSelectedNode() {
        return selectedNode;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Takes the newly selected node and recomputes whether the action is shown and enabled. */
    public void updateFor(ConfigurationNode node) {
        selectedNode = node;
        visible = isVisibleFor(node);
        boolean readOnly = node instanceof ConfigProvider && ((ConfigProvider) node).isReadOnly();
        setEnabled(visible && isEnabledFor(node) && !(onlyInRW() && readOnly));
    }

    /**
     * The model of the settings tree, to tell the tree of nodes the action changed; a model of the
     * selected node's own tree while the settings dialog is not open.
     */
    protected ConfigTreeModel getTreeModel() {
        ClientContext context = ClientContext.getInstance();
        ConfigurationPanel panel = context == null ? null : context.getConfigurator().getDialog();
        if (panel != null) {
            return panel.getTreeModel();
        }
        TreeNode root = selectedNode instanceof TreeNode ? (TreeNode) selectedNode : null;
        while (root != null && root.getParent() != null) {
            root = root.getParent();
        }
        return new ConfigTreeModel(root);
    }

    /** Runs the action as if its button was pressed, when it is enabled. */
    public void fireAction(ActionEvent e) {
        if (isEnabled()) {
            actionPerformed(e);
        }
    }
}
