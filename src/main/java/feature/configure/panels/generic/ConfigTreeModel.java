package feature.configure.panels.generic;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import feature.configure.ConfigurationNode;

/** The model of the settings tree; it takes settings nodes, which are tree nodes when shown in it. */
public class ConfigTreeModel extends DefaultTreeModel {

    public ConfigTreeModel(TreeNode root) {
        super(root);
    }

    /** Tells the tree the node's children changed; a node that is not in a tree changes nothing. */
    public void nodeStructureChanged(ConfigurationNode node) {
        if (node instanceof TreeNode) {
            nodeStructureChanged((TreeNode) node);
        }
    }
}
