package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.selector.SelectorKind;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A destination combo lists a tree's nodes indented by depth and keeps its selection across rebuilds. */
class TreeNodeComboTest {

    static class Node implements TreeNodeItem {
        final String name; final int level; final List<Node> children = new ArrayList<>();
        boolean expanded;
        Node(String name, Node parent, int level, boolean expanded) {
            this.name = name; this.level = level; this.expanded = expanded;
            if (parent != null) parent.children.add(this);
        }
        public boolean isLeaf() { return children.isEmpty(); }
        public String getName() { return name; }
        public String getLabel() { return name; }
        public Object getValue() { return name; }
        public SelectorKind getSelector() { return null; }
        public TreeNodeItem getParent() { return null; }
        public int getLevel() { return level; }
        public TreeNodeItem getChild(int index) { return children.get(index); }
        public Iterable<? extends TreeNodeItem> getChildren() { return children; }
        public boolean isExpanded() { return expanded; }
        public boolean isVisible() { return true; }
        public boolean isSelected() { return false; }
        public boolean isEnabled() { return true; }
        public boolean isHidden() { return false; }
        public boolean isDirty() { return false; }
        public void setExpanded(boolean e) { expanded = e; }
        public void setSelected(boolean s) { }
    }

    private final Node root = new Node("root", null, 2, true);
    private final Node stocks = new Node("Stocks", root, 1, false);
    private final Node tech = new Node("Tech", stocks, 1, false);
    private final Node ibm = new Node("IBM", tech, 0, true);
    private final Node bonds = new Node("Bonds", root, 0, true);

    private static List<String> labels(TreeNodeCombo<Node> combo) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) out.add(combo.getItemAt(i).toString());
        return out;
    }

    @Test
    void rootIsListedIndentedAndSelectionSurvivesExpandingAllGroups() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeNodeCombo<Node> combo = new TreeNodeCombo<>();
            AtomicInteger actions = new AtomicInteger();
            combo.addActionListener(e -> actions.incrementAndGet());
            combo.setRoot(root);
            assertEquals(List.of("Stocks", "Tech", "  IBM", "Bonds"), labels(combo));
            assertTrue(((ItemEntry<?>) combo.getItemAt(0)).isFlag(), "collapsed top group is flagged");
            assertFalse(((ItemEntry<?>) combo.getItemAt(1)).isFlag(), "deeper groups never are");

            combo.setSelectedValue(ibm);
            assertSame(ibm, combo.getSelectedValue());
            assertEquals("  IBM", combo.getSelectedText());
            int before = actions.get();

            combo.applySelection(true);
            assertTrue(stocks.expanded && tech.expanded, "groups under the root expanded");
            assertFalse(((ItemEntry<?>) combo.getItemAt(0)).isFlag());
            assertSame(ibm, combo.getSelectedValue(), "selection restored after rebuild");
            assertEquals(before, actions.get(), "rebuild fires no action events");
        });
    }

    @Test
    void addAllSelectsTheLastListedValueAndEmptyListClears() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeNodeCombo<Node> combo = new TreeNodeCombo<>();
            combo.setRoot(root);
            combo.addAll(List.of(ibm, bonds));
            assertSame(bonds, combo.getSelectedValue());
            assertEquals(4, combo.getItemCount(), "nothing is added");
            combo.addAll(List.of(new Node("Unknown", null, 0, true)));
            assertSame(bonds, combo.getSelectedValue(), "an unlisted value keeps the selection");
            combo.addAll(List.of());
            assertNull(combo.getSelectedValue());
        });
    }
}
