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
