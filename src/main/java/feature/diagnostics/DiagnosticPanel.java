package feature.diagnostics;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel showing one diagnostics tree in a scroll pane, which is its first component.
 */
public class DiagnosticPanel extends JPanel {
    /** Models shown by live panels, so nodes can tell them their children changed. */
    private static final Map<DefaultTreeModel, Boolean> MODELS = Collections.synchronizedMap(new WeakHashMap<>());

    private final JTree tree = new JTree(new DefaultTreeModel(null));
    private DefaultTreeModel treeModel;

    public DiagnosticPanel() {
        super(new BorderLayout());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /** Shows the given model in the tree. */
    public void setTreeModel(DefaultTreeModel model) {
        if (treeModel != null) {
            MODELS.remove(treeModel);
        }
        treeModel = model;
        if (model != null) {
            MODELS.put(model, Boolean.TRUE);
        }
        tree.setModel(model);
    }

    /** Same as setTreeModel. */
    public void setModel(DefaultTreeModel model) {
        setTreeModel(model);
    }

    /** Expands every node above the given depth (the root is depth 0) and collapses the rest. */
    public void setDepth(int depth) {
        if (treeModel == null || treeModel.getRoot() == null) {
            return;
        }
        TreeNode root = (TreeNode) treeModel.getRoot();
        expand(new TreePath(root), root, 0, depth);
    }

    private void expand(TreePath path, TreeNode node, int level, int depth) {
        if (level >= depth) {
            tree.collapsePath(path);
            return;
        }
        tree.expandPath(path);
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            expand(path.pathByAddingChild(child), child, level + 1, depth);
        }
    }

    /** Tells every shown model holding the node that its children changed. */
    static void fireStructureChanged(TreeNode node) {
        TreeNode root = node;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        DefaultTreeModel[] models;
        synchronized (MODELS) {
            models = MODELS.keySet().toArray(new DefaultTreeModel[0]);
        }
        for (DefaultTreeModel model : models) {
            if (model.getRoot() == root) {
                model.nodeStructureChanged(node);
            }
        }
    }
}
