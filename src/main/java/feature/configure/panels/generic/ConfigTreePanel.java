package feature.configure.panels.generic;

import javax.swing.JTree;

/**
 * A panel that shows the settings tree.
 */
public interface ConfigTreePanel {

    /** The tree of settings nodes. */
    JTree getTree();

    /** The model of the tree, which tells the tree of changed nodes; put in place on first use. */
    default ConfigTreeModel getTreeModel() {
        javax.swing.tree.TreeModel model = getTree().getModel();
        if (model instanceof ConfigTreeModel) {
            return (ConfigTreeModel) model;
        }
        ConfigTreeModel wrapped = new ConfigTreeModel((javax.swing.tree.TreeNode) model.getRoot());
        getTree().setModel(wrapped);
        return wrapped;
    }
}
