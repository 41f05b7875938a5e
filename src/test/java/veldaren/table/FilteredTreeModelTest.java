package veldaren.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import feature.destination.Destination;
import feature.selector.SelectorKind;

/** The route tree's model hides selected children while a node's selector is off; the tree guards expanded nodes. */
class FilteredTreeModelTest {

    /** A tree node as the route popup gives it: children, a level, flags and an optional selector. */
    static final class Node implements TreeNodeItem {
        final String name;
        final List<Node> children = new ArrayList<>();
        int level;
        boolean expanded, selected;
        SelectorKind selector;

        Node(String name, Node... kids) {
            this.name = name;
            children.addAll(List.of(kids));
            level = kids.length;
        }

        @Override public boolean isLeaf() { return children.isEmpty(); }
        @Override public String getName() { return name; }
        @Override public String getLabel() { return name; }
        @Override public Object getValue() { return name; }
        @Override public SelectorKind getSelector() { return selector; }
        @Override public TreeNodeItem getParent() { return null; }
        @Override public int getLevel() { return level; }
        @Override public TreeNodeItem getChild(int index) { return children.get(index); }
        @Override public Iterable<? extends TreeNodeItem> getChildren() { return children; }
        @Override public boolean isExpanded() { return expanded; }
        @Override public boolean isSelected() { return selected; }
        @Override public boolean isVisible() { return true; }
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isHidden() { return false; }
        @Override public boolean isDirty() { return false; }
        @Override public void setExpanded(boolean expanded) { this.expanded = expanded; }
        @Override public void setSelected(boolean selected) { this.selected = selected; }
    }

    private static SelectorKind offKind() {
        return new SelectorKind() {
            @Override public String getId() { return "route-test-" + System.identityHashCode(this); }
            @Override public String getKey() { return getId(); }
            @Override public String getLabel() { return getId(); }
        };
    }

    @Test
    void selectedChildrenAreHiddenWhenASelectorIsOff() {
        Node leaf = new Node("leaf");
        Node a = new Node("a", leaf), b = new Node("b"), c = new Node("c");
        a.selector = offKind();
        b.selected = true;
        c.expanded = true;
        Node root = new Node("root", a, b, c);

        FilteredTreeModel model = new FilteredTreeModel(root);

        assertFalse(model.isFiltered());
        assertTrue(root.isSelected());
        assertTrue(a.isExpanded() && leaf.isExpanded()); // the unmatched child's subtree is opened
        assertFalse(c.isExpanded());
        assertEquals(2, model.getChildCount(root));
        assertSame(c, model.getChild(root, 1));
        assertNull(model.getChild(root, 2));
        assertEquals(1, model.getIndexOfChild(root, c));
        assertEquals(-1, model.getIndexOfChild(root, leaf));

        model.enableFilter();
        assertSame(b, model.getChild(root, 1));
        assertEquals(2, model.getIndexOfChild(root, c));
    }

    @Test
    void theTreeVetoesChangesToAnExpandedNodeUnlessItMakesThemItself() throws Exception {
        Node inner = new Node("inner", new Node("leaf"));
        Node root = new Node("root", inner);
        RouteTree tree = new RouteTree(new FilteredTreeModel(root), new ItemObserver<Destination>() {
            @Override public void onAdded(Destination item) { }
            @Override public void onRemoved(Destination item) { }
        }, new DestinationCellRenderer());
        TreeExpandGuard guard = new TreeExpandGuard(tree);
        TreeExpansionEvent event = new TreeExpansionEvent(tree, new TreePath(new Object[] {root, inner}));

        inner.expanded = true;
        assertThrows(ExpandVetoException.class, () -> guard.treeWillCollapse(event));
        tree.setExpanding(true);
        guard.treeWillCollapse(event);
        tree.setExpanding(false);

        inner.expanded = false;
        guard.treeWillExpand(event);
        inner.expanded = true;
        inner.level = 0;
        guard.treeWillExpand(event);
    }
}
