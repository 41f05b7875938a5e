package feature.configure;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A node of the settings tree. Nodes that are tree nodes take their path and parent from the
 * tree; the defaults here derive the rest from the node's label.
 */
public interface ConfigurationNode {
    /** Separates the labels of a configuration path. */
    String PATH_SEPARATOR = "\t";

    /** The node's label. */
    default String getName() {
        return toString();
    }

    /** The name shown for the node. */
    default String getDisplayName() {
        return getName();
    }

    /** The labels from the root down to this node, separated by tabs. */
    default String getConfigPath() {
        TreeNode parent = getParent();
        if (parent instanceof ConfigurationNode && parent.getParent() != null) {
            return ((ConfigurationNode) parent).getConfigPath() + PATH_SEPARATOR + getName();
        }
        return getName();
    }

    /** Key the node is remembered by, e.g. when its branch is expanded. */
    default String getKey() {
        return getConfigPath();
    }

    /** The settings the node edits: the user object of a tree node that keeps one, else the node itself. */
    default Object getSettings() {
        Object settings = this instanceof javax.swing.tree.DefaultMutableTreeNode
                ? ((javax.swing.tree.DefaultMutableTreeNode) this).getUserObject() : null;
        return settings != null ? settings : this;
    }

    /** Id the plugin manager opens the node by. */
    default String getId() {
        return getKey();
    }

    /** The view the node shows below the settings tree; null for nodes without one. */
    default ViewModel getViewModel() {
        return null;
    }

    default boolean isVisibleInTree() {
        return true;
    }

    /** Whether the node is shown; by default as it is in the tree. */
    default boolean isVisible() {
        return isVisibleInTree();
    }

    /** Any node below the root is a child. */
    default boolean isChild() {
        return getParent() != null;
    }

    /** Whether the node is kept for one symbol or a custom name; plain nodes are neither. */
    default boolean isSymbolOrCustom() {
        return false;
    }

    /* Symbol, security type, custom name and transmit flag: nodes without them ignore the value. */
    default void setSymbol(String symbol) {
    }

    default void setSecType(String secType) {
    }

    default void setCustomName(String customName) {
    }

    default void setTransmit(boolean transmit) {
    }

    /** Whether the node passes the search filter; nodes that keep no filter state always do. */
    default boolean inFilter() {
        return true;
    }

    default void inFilter(boolean value) {
    }

    /** The application mode the node needs; financial data nodes are shown in every mode. */
    default jclient.ApplicationMode requiredMode() {
        return jclient.ApplicationMode.FINANCIAL_DATA;
    }

    /** Key of the node's help page; by default the node's key. */
    default String getHelpKey() {
        return getKey();
    }

    /** Icon key of the node in the tree; none by default. */
    default trader.common.ContextKey icon(javax.swing.JTree tree, boolean selected) {
        return null;
    }

    /** The text of the node in the tree. */
    default String getLabel() {
        return getName();
    }

    /** The panel that edits the node: its view where that is a settings panel. */
    default feature.configure.panels.generic.AbstractConfigPanel getOrCreatePanel() {
        ViewModel view = getViewModel();
        return view instanceof feature.configure.panels.generic.AbstractConfigPanel ? (feature.configure.panels.generic.AbstractConfigPanel) view : null;
    }

    /** Name of the action the node opens; null for nodes that open none. */
    default String getActionName() {
        return null;
    }

    default boolean isLeaf() {
        return true;
    }

    default TreeNode getParent() {
        return null;
    }

    /** The nodes from the root down to this one. */
    default TreeNode[] getPath() {
        List<TreeNode> path = new ArrayList<>();
        if (this instanceof TreeNode) {
            for (TreeNode node = (TreeNode) this; node != null; node = node.getParent()) {
                path.add(0, node);
            }
        }
        return path.toArray(new TreeNode[0]);
    }
}
