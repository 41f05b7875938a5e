package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import feature.selector.SelectorKind;
import org.junit.jupiter.api.Test;

/** A combo whose popup is a menu of a tree: picking a node selects it, and the menu shows the path to the selection in bold. */
class SimpleTreeComboTest {

    static class Node implements TreeNodeItem {
        final String name; final Node parent; final int level; final List<Node> children = new ArrayList<>();
        boolean expanded = true;
        Node(String name, Node parent, int level) {
            this.name = name; this.parent = parent; this.level = level;
            if (parent != null) parent.children.add(this);
        }
        public boolean isLeaf() { return children.isEmpty(); }
        public String getName() { return name; }
        public String getLabel() { return name; }
        public Object getValue() { return name; }
        public SelectorKind getSelector() { return null; }
        public TreeNodeItem getParent() { return parent; }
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

    private final Node root = new Node("root", null, 2);
    private final Node stocks = new Node("Stocks", root, 1);
    private final Node ibm = new Node("IBM", stocks, 0);
    private final Node msft = new Node("MSFT", stocks, 0);
    private final Node bonds = new Node("Bonds", root, 0);

    @Test
    void pickingANodeFromThePopupMenuSelectsItAndMarksItsPathBold() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Object menuFont = UIManager.get("Menu.font"), itemFont = UIManager.get("MenuItem.font");
            UIManager.put("Menu.font", new FontUIResource("Dialog", Font.PLAIN, 12));
            UIManager.put("MenuItem.font", new FontUIResource("Dialog", Font.PLAIN, 12));
            try {
                pickAndRebuild();
            } finally {
                UIManager.put("Menu.font", menuFont);
                UIManager.put("MenuItem.font", itemFont);
            }
        });
    }

    private void pickAndRebuild() {
        SimpleTreeCombo<Node> combo = new SimpleTreeCombo<>();
        combo.setRoot(root);
        ComboMenuPopup popup = (ComboMenuPopup) combo.getAccessibleContext().getAccessibleChild(0);
        popup.rebuild();

        JMenu stocksMenu = (JMenu) popup.getComponent(0);
        assertEquals(List.of("Stocks", "Bonds"), List.of(stocksMenu.getText(), ((JMenuItem) popup.getComponent(1)).getText()));
        assertEquals(2, stocksMenu.getItemCount());

        stocksMenu.getItem(1).doClick();
        assertSame(msft, combo.getSelectedValue());
        assertEquals(1, combo.getItemCount());

        popup.rebuild();
        JMenu rebuilt = (JMenu) popup.getComponent(0);
        assertTrue(rebuilt.getFont().isBold());
        assertTrue(rebuilt.getItem(1).getFont().isBold());
        assertFalse(rebuilt.getItem(0).getFont().isBold());
        assertFalse(popup.getComponent(1).getFont().isBold());
        assertEquals(2, popup.getComponentCount(), "a rebuild does not duplicate items");
    }

    @Test
    void listingNodesKeepsOnlyTheLastAndAnEmptyListClearsTheSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SimpleTreeCombo<Node> combo = new SimpleTreeCombo<>();
            ibm.setExpanded(false);
            combo.addAll(List.of(msft, ibm));
            assertSame(ibm, combo.getSelectedValue());
            assertEquals("", ((ItemEntry<?>) combo.getSelectedItem()).getLabel(), "a collapsed node has no label");

            combo.addAll(List.of());
            assertNull(combo.getSelectedValue());
            assertEquals(0, combo.getItemCount());
        });
    }
}
