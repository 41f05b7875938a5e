package veldaren.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;

import feature.destination.FavoriteRoutes;
import feature.selector.SelectorKind;

/** The route list of a destination combo: over a name the tooltip is the route's label, over the star of a route it offers to add or remove the favourite. */
class RouteTooltipListTest {

    static class Route implements TreeNodeItem {
        final String name; final List<Route> children = new ArrayList<>();
        Route(String name, Route parent) { this.name = name; if (parent != null) parent.children.add(this); }
        public boolean isLeaf() { return children.isEmpty(); }
        public String getName() { return name; }
        public String getLabel() { return name + " route"; }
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

    private static String tipAt(JList<?> list, int x) {
        return list.getToolTipText(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0L, 0, x, 5, 0, false));
    }

    @Test
    void theNameShowsTheRouteAndTheStarOffersTheFavourite() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Route root = new Route("root", null);
            Route smart = new Route("SMART-RT1", root);
            Route group = new Route("Dark pools", root);
            new Route("POOL-A", group);
            TreeNodeCombo<Route> combo = new TreeNodeCombo<>();
            combo.setRoot(root);
            JList<?> list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
            assertTrue(list instanceof RouteTooltipList);
            list.setSize(200, 100);

            combo.setSelectedValue(smart);
            list.setSelectedIndex(combo.getSelectedIndex());
            assertEquals("SMART-RT1 route", tipAt(list, 50));
            assertEquals("SMART-RT1 route", tipAt(list, 182), "the text ends 18 pixels before the edge");
            assertEquals("Add to favorites", tipAt(list, 190));
            FavoriteRoutes.add(smart);
            try {
                assertEquals("Remove from favorites", tipAt(list, 190));
            } finally {
                FavoriteRoutes.toggle(smart);
            }

            combo.setSelectedValue(group);
            list.setSelectedIndex(combo.getSelectedIndex());
            assertEquals("Dark pools route", tipAt(list, 190), "a group has no star");

            list.clearSelection();
            assertNull(tipAt(list, 50));
        });
    }
}
