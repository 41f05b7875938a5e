package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.selector.SelectorKind;

/** The route popup of a destination combo remembers the route it was opened on and forgets it once closed. */
class ClearRunnableTest {

    static class Route implements TreeNodeItem {
        final String name; final List<Route> children = new ArrayList<>();
        Route(String name, Route parent) { this.name = name; if (parent != null) parent.children.add(this); }
        public boolean isLeaf() { return children.isEmpty(); }
        public String getName() { return name; }
        public String getLabel() { return name; }
        public Object getValue() { return name; }
        public SelectorKind getSelector() { return null; }
        public TreeNodeItem getParent() { return null; }
        public int getLevel() { return 0; }
        public TreeNodeItem getChild(int index) { return children.get(index); }
        public Iterable<? extends TreeNodeItem> getChildren() { return children; }
        public boolean isExpanded() { return true; }
        public boolean isVisible() { return true; }
        public boolean isSelected() { return false; }
        public boolean isEnabled() { return true; }
        public boolean isHidden() { return false; }
        public boolean isDirty() { return false; }
        public void setExpanded(boolean e) { }
        public void setSelected(boolean s) { }
    }

    @Test
    void popupHoldsTheOpeningRouteUntilAfterItCloses() throws Exception {
        Route root = new Route("root", null);
        Route smart = new Route("SMART", root);
        Route island = new Route("ISLAND", root);
        TreeNodeCombo<Route> combo = new TreeNodeCombo<>();
        JFrame frame = new JFrame();
        LocationList[] popup = new LocationList[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                combo.setRoot(root);
                frame.add(combo);
                frame.pack();
                frame.setVisible(true);
                popup[0] = (LocationList) combo.getUI().getAccessibleChild(combo, 0);

                combo.setSelectedValue(smart);
                popup[0].show();
                assertSame(smart, ((ItemEntry<?>) popup[0].getCurrent()).getItem());
                popup[0].hide();
                // still there while the close is handled; cleared by the task queued behind it
                assertSame(smart, ((ItemEntry<?>) popup[0].getCurrent()).getItem());
            });
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                assertNull(popup[0].getCurrent());

                combo.setSelectedValue(island);
                popup[0].show();
                assertEquals("ISLAND", ((ItemEntry<?>) popup[0].getCurrent()).getItem().getName());
                popup[0].hide();
            });
            SwingUtilities.invokeAndWait(() -> assertNull(popup[0].getCurrent()));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
