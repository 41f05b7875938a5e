/*
 * Checks that TreeNodeUtils.refreshNode reports a node through the TreeModelSource callback as a
 * changed child of its parent. The nested Model passes that callback on to DefaultTreeModel's fire
 * method, so a plain listener can capture the event and the test can read its path and child
 * index.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

/** A refreshed node is reported to the tree as the changed child of its parent. */
class TreeNodeUtilsTest {

    /**
     * Subclassing is needed because fireTreeNodesChanged is protected in DefaultTreeModel; the
     * subclass only exposes it through the TreeModelSource method.
     */
    private static final class Model extends DefaultTreeModel implements TreeModelSource {
        Model(DefaultMutableTreeNode root) {
            super(root);
        }

        @Override
        public void treeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
            fireTreeNodesChanged(source, path, childIndices, children);
        }
    }

    @Test
    void aRefreshedChildIsNamedWithItsIndexUnderItsParent() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode parent = new DefaultMutableTreeNode("parent");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode("node");
        root.add(parent);
        parent.add(new DefaultMutableTreeNode("first"));
        // The node is added after "first", so its index under parent is 1, which is what the event
        // must carry.
        parent.add(node);
        Model model = new Model(root);
        List<TreeModelEvent> events = new ArrayList<>();
        model.addTreeModelListener(new TreeModelListener() {
            @Override public void treeNodesChanged(TreeModelEvent e) { events.add(e); }
            @Override public void treeNodesInserted(TreeModelEvent e) { }
            @Override public void treeNodesRemoved(TreeModelEvent e) { }
            @Override public void treeStructureChanged(TreeModelEvent e) { }
        });
        TreeNodeUtils.refreshNode(model, node);
        // The event's path ends at the parent and does not include the changed node itself; the
        // node is identified by its index.
        assertArrayEquals(new Object[] {root, parent}, events.get(0).getPath());
        assertArrayEquals(new int[] {1}, events.get(0).getChildIndices());
    }
}
