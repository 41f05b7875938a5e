package feature.configure.panels.generic;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import trader.common.tag.Tag;

/**
 * The search box over the settings tree. It keeps the tree nodes the last search matched and
 * shows them by revealing and selecting them in the tree.
 */
class SearchPanel extends JPanel {

    private final JTree tree;
    private final JTextField searchField = new JTextField(15);
    private final Set<TreeNode> matches = new LinkedHashSet<>();

    SearchPanel(JTree tree, Tag label) {
        super(new BorderLayout(5, 0));
        this.tree = tree;
        setOpaque(false);
        if (label != null) {
            add(new JLabel(label.text()), BorderLayout.WEST);
        }
        add(searchField, BorderLayout.CENTER);
    }

    JTree getTree() {
        return tree;
    }

    JTextField getSearchField() {
        return searchField;
    }

    /** The text searched for, trimmed. */
    String getSearchText() {
        return searchField.getText().trim();
    }

    /** The nodes the last search matched, in the order they were found. */
    synchronized Set<TreeNode> getMatches() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(matches));
    }

    synchronized boolean isMatch(Object node) {
        return matches.contains(node);
    }

    /** Forgets the matches and clears the tree's selection. */
    void clearMatches() {
        synchronized (this) {
            matches.clear();
        }
        tree.clearSelection();
        tree.repaint();
    }

    /** Keeps the matched nodes and reveals them in the panel's tree. */
    static void showMatches(SearchPanel panel, Set<?> nodes) {
        panel.setMatches(nodes);
    }

    private void setMatches(Collection<?> nodes) {
        List<TreePath> paths = new ArrayList<>();
        synchronized (this) {
            matches.clear();
            for (Object node : nodes) {
                if (node instanceof TreeNode) {
                    matches.add((TreeNode) node);
                    paths.add(pathOf((TreeNode) node));
                }
            }
        }
        for (TreePath path : paths) {
            TreePath parent = path.getParentPath();
            if (parent != null) {
                tree.expandPath(parent);
            }
        }
        if (paths.isEmpty()) {
            tree.clearSelection();
        } else {
            tree.setSelectionPaths(paths.toArray(new TreePath[0]));
            tree.scrollPathToVisible(paths.get(0));
        }
        tree.repaint();
    }

    private TreePath pathOf(TreeNode node) {
        if (tree.getModel() instanceof DefaultTreeModel) {
            return new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node));
        }
        List<TreeNode> path = new ArrayList<>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
        }
        return new TreePath(path.toArray());
    }
}
