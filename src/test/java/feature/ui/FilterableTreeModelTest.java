package feature.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

/** A filtered tree: which nodes a text filter keeps, and how model events are mapped to what it shows. */
class FilterableTreeModelTest {

    /** A plain tree model that fires the node changes it is told of. */
    static class SourceModel extends DefaultTreeModel implements TreeModelSource {
        SourceModel(TreeNode root) {
            super(root);
        }

        @Override
        public void treeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
            fireTreeNodesChanged(source, path, childIndices, children);
        }
    }

    /** Matches nodes whose text contains the typed text; off while nothing is typed. */
    static class TextFilter extends TreeStateNotifier {
        String text = "";

        void type(String t) {
            text = t;
            notifyListeners(null, true);
        }

        @Override
        public boolean isFilterActive() {
            return !text.isEmpty();
        }

        @Override
        public boolean isFilterDirty() {
            return !text.isEmpty();
        }

        @Override
        public boolean accepts(Object obj) {
            return String.valueOf(obj).contains(text);
        }
    }

    /** A node that remembers whether the filter matched it. */
    static class MarkedNode extends DefaultMutableTreeNode implements FilterAware {
        boolean matched;

        MarkedNode(String name) {
            super(name);
        }

        @Override
        public boolean inFilter() {
            return matched;
        }

        @Override
        public void inFilter(boolean m) {
            matched = m;
        }
    }

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    private final MarkedNode fruit = new MarkedNode("fruit");
    private final MarkedNode apple = new MarkedNode("apple");
    private final MarkedNode pear = new MarkedNode("pear");
    private final MarkedNode veg = new MarkedNode("veg");
    private final MarkedNode bean = new MarkedNode("bean");
    private final MarkedNode apricot = new MarkedNode("apricot");
    private final SourceModel source;
    private final TextFilter filter = new TextFilter();
    private final FilterableTreeModel model;

    FilterableTreeModelTest() {
        root.add(fruit);
        fruit.add(apple);
        fruit.add(pear);
        root.add(veg);
        veg.add(bean);
        root.add(apricot);
        source = new SourceModel(root);
        model = new FilterableTreeModel(source, filter);
    }

    @Test
    void filterKeepsMatchesWithTheirAncestorsAndDropsTheRest() {
        assertEquals(3, model.getChildCount(root), "with no text every node shows");
        assertSame(veg, model.getChild(root, 1));

        filter.type("ap");
        assertEquals(2, model.getChildCount(root));
        assertSame(fruit, model.getChild(root, 0));
        assertSame(apricot, model.getChild(root, 1));
        assertEquals(1, model.getIndexOfChild(root, apricot));
        assertEquals(-1, model.getIndexOfChild(root, veg));
        assertEquals(1, model.getChildCount(fruit));
        assertSame(apple, model.getChild(fruit, 0));
        assertNull(model.getChild(fruit, 1));
        assertTrue(model.isLeaf(veg), "a dropped branch shows no children");
        assertTrue(apple.inFilter());
        assertFalse(fruit.inFilter(), "an ancestor kept for its child is not itself a match");

        filter.type("veg");
        assertEquals(1, model.getChildCount(root));
        assertEquals(1, model.getChildCount(veg), "a matched node keeps all its children");
        assertSame(bean, model.getChild(veg, 0));
        assertTrue(bean.inFilter(), "children of a match count as matched");

        filter.type("zzz");
        assertEquals(0, model.getChildCount(root), "nothing matches, nothing shows");

        filter.type("");
        assertEquals(3, model.getChildCount(root));
        assertEquals(2, model.getChildCount(fruit));
        assertFalse(bean.inFilter(), "turning the filter off clears the marks");
    }

    @Test
    void filterChangeTellsListenersAndModelEventsUseShownPositions() {
        List<String> events = new ArrayList<>();
        List<TreeModelEvent> changed = new ArrayList<>();
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changed.add(e);
            }

            public void treeNodesInserted(TreeModelEvent e) {
                events.add("inserted " + e.getChildIndices()[0]);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                events.add("removed " + e.getChildIndices()[0]);
            }

            public void treeStructureChanged(TreeModelEvent e) {
                events.add("structure");
            }
        });
        filter.type("ap");
        assertEquals(List.of("structure"), events);

        // apricot is model child 2 of root but shown at 1; veg (model 1) is hidden.
        source.nodesChanged(root, new int[] {1, 2});
        assertEquals(1, changed.size());
        assertArrayEquals(new int[] {1}, changed.get(0).getChildIndices());

        // A new match inserted at model index 0 is kept after the refilter, shown at 0.
        MarkedNode grape = new MarkedNode("grape ap");
        source.insertNodeInto(grape, root, 0);
        assertEquals(List.of("structure", "inserted 0"), events);
        assertEquals(3, model.getChildCount(root));
        assertSame(grape, model.getChild(root, 0));

        // apricot, model child 3, is shown at 2; it is mapped before the refilter drops it.
        source.removeNodeFromParent(apricot);
        assertEquals(List.of("structure", "inserted 0", "removed 2"), events);
        assertEquals(2, model.getChildCount(root));
    }

    @Test
    void updateFontMakesMatchedNodesBoldAndOthersPlain() {
        JLabel label = new JLabel("x");
        label.setFont(new Font(Font.DIALOG, Font.PLAIN, 13));
        apple.inFilter(true);
        FilterableTreeModel.updateFont(label, apple);
        assertTrue(label.getFont().isBold());
        assertEquals(13, label.getFont().getSize());
        pear.inFilter(false);
        FilterableTreeModel.updateFont(label, pear);
        assertFalse(label.getFont().isBold());
    }
}
