package feature.tabs;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.SwingUtilities;

import veldaren.plaf.blade.TabItem;

/**
 * Moves tabs by drag and drop, within a desktop window or from one to another. It remembers the
 * tab being dragged and the panel and point the drag is over, shows the drop position in that
 * panel's tab strip, and on drop moves the tab there.
 */
final class TabDragHandler {

    private static final TabDragHandler INSTANCE = new TabDragHandler();

    private DraggableTab draggedTab;
    private TabbedDesktopPanel dropTarget;
    private Point dropLocation;

    private TabDragHandler() {
    }

    static TabDragHandler getInstance() {
        return INSTANCE;
    }

    /** Lets tabs be dropped on the panel. */
    static void install(TabbedDesktopPanel panel) {
        new DropTarget(panel, DnDConstants.ACTION_COPY_OR_MOVE, new TabDropTargetListener(INSTANCE, null), true);
    }

    /** Notes the tab a drag starts with. */
    static void startDrag(DraggableTab tab) {
        INSTANCE.draggedTab = tab;
    }

    /** Forgets the dragged tab once the drag ended, dropped or not. */
    static void endDrag() {
        clearDropTarget(INSTANCE);
        INSTANCE.draggedTab = null;
    }

    static void setDropTarget(TabDragHandler handler, TabbedDesktopPanel panel) {
        if (handler.dropTarget != null && handler.dropTarget != panel) {
            handler.dropTarget.getTabStrip().setDropIndex(-1);
        }
        handler.dropTarget = panel;
    }

    static TabbedDesktopPanel getDropTarget(TabDragHandler handler) {
        return handler.dropTarget;
    }

    /** Notes where the drag is, in the drop target's coordinates, and shows the drop position there. */
    static void setDropLocation(TabDragHandler handler, Point location) {
        handler.dropLocation = location;
        if (handler.dropTarget != null && location != null) {
            handler.dropTarget.getTabStrip().setDropIndex(indexAt(handler.dropTarget, location));
        }
    }

    static void clearDropTarget(TabDragHandler handler) {
        if (handler.dropTarget != null) {
            handler.dropTarget.getTabStrip().setDropIndex(-1);
            handler.dropTarget.repaint();
        }
        handler.dropTarget = null;
        handler.dropLocation = null;
    }

    /**
     * Moves the dragged tab to the position at the location of the drop target: within its own
     * panel it only changes place, from another panel it moves over and is selected.
     */
    static void dropAt(TabDragHandler handler, Point location) {
        TabbedDesktopPanel target = handler.dropTarget;
        DraggableTab tab = handler.draggedTab;
        if (target != null && tab != null) {
            int index = indexAt(target, location);
            TabbedDesktopPanel source = (TabbedDesktopPanel) SwingUtilities.getAncestorOfClass(TabbedDesktopPanel.class, tab);
            int sourceIndex = source == null ? -1 : indexOfTab(source, tab);
            if (sourceIndex >= 0) {
                TabHost host = source.getTabAt(sourceIndex);
                if (source == target) {
                    target.moveTab(host, index);
                } else {
                    String title = source.getTabTitle(sourceIndex);
                    source.removeTab(host);
                    target.insertTab(title, host, Math.min(index, target.getTabCount()));
                    target.selectTab(host);
                }
            }
        }
        clearDropTarget(handler);
    }

    /** The position in the panel's tab strip before which a tab dropped at the location goes. */
    private static int indexAt(TabbedDesktopPanel panel, Point location) {
        TabBar strip = panel.getTabStrip();
        Point p = SwingUtilities.convertPoint(panel, location, strip);
        int count = panel.getTabCount();
        for (int i = 0; i < count; i++) {
            TabItem item = strip.getTab(i);
            if (item != null) {
                Rectangle r = item.getBounds();
                if (p.x < r.x + r.width / 2) {
                    return i;
                }
            }
        }
        return count;
    }

    /** The index of the dragged tab among the panel's tabs, or -1. */
    private static int indexOfTab(TabbedDesktopPanel panel, DraggableTab tab) {
        for (int i = 0; i < panel.getTabCount(); i++) {
            if (panel.getTabComponent(panel.getTabAt(i)) == tab) {
                return i;
            }
        }
        return -1;
    }
}
