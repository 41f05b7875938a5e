package feature.configure.panels.generic;

import feature.configure.DateFormatContext;
import feature.selector.FeatureNode;
import feature.ui.FeatureTreeModel;
import feature.ui.TreeNodeUtils;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of configurable features in the settings: one row per feature node, drawn as a caption
 * with a button. Each depth level indents 20 pixels, and the last 20 pixels before a row's caption
 * are its check box: a click there switches the node's feature on or off, a click on the caption's
 * button activates the feature (see TreeMouseHandler).
 */
public class ConfigurationTree extends JTree {

    /** The feature tree's model: a tree model told when a feature node changed. */
    static final class Model extends DefaultTreeModel implements FeatureTreeModel {

        Model(FeatureNode root) {
            super(root);
        }

        @Override
        public void treeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
            fireTreeNodesChanged(source, path, childIndices, children);
        }
    }

    /** A tree of the features below the root node; the root itself is not shown. */
    public ConfigurationTree(FeatureNode root) {
        super(new Model(root));
        setRootVisible(false);
        setShowsRootHandles(true);
        // Clicks are handled by TreeMouseHandler; a double click must not also toggle expansion.
        setToggleClickCount(0);
        setCellRenderer(new DateFormatContext());
        addMouseListener(new TreeMouseHandler(this, null));
    }

    /** The feature tree's model. */
    public FeatureTreeModel getFeatureModel() {
        return (FeatureTreeModel) getModel();
    }

    /**
     * Switches the feature of the node on the row on or off. The group node above it follows (it is
     * selected while any of its children is), and both rows are redrawn. Rows that are not feature
     * nodes are left alone.
     */
    static void toggleRow(ConfigurationTree tree, int row) {
        TreePath path = tree.getPathForRow(row);
        if (path == null || !(path.getLastPathComponent() instanceof FeatureNode)) {
            return;
        }
        FeatureNode node = (FeatureNode) path.getLastPathComponent();
        node.setSelected(!node.isSelected());
        FeatureTreeModel model = tree.getFeatureModel();
        TreeNodeUtils.refreshNode(model, node);
        TreeNode parent = node.getParent();
        if (parent instanceof FeatureNode) {
            ((FeatureNode) parent).updateChildState(node);
            TreeNodeUtils.refreshNode(model, (FeatureNode) parent);
        }
        tree.repaint();
    }
}
