/*
 * Keeps the table's window focus listener attached to the window that contains the table. When the
 * table joins a component hierarchy, the listener from TableView.getWindowFocusListener is added
 * to the nearest RootPaneContainer ancestor, and when the table leaves, the listener is removed
 * again. With flags present, a Window ancestor takes precedence and a DesktopFrame is used
 * otherwise; any other container, or none, is ignored.
 */
package jtable.basic;

import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import twslaunch.desktop.DesktopFrame;

/*default*/
class TableAncestorListener implements AncestorListener {
    final TableView table;

    TableAncestorListener(TableView table) {
        this.table = table;
    }

    /**
     * Moving does not change the enclosing window, so nothing needs to be done.
     */
    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        int[] cellFlags = CellContext.getFlags();
        RootPaneContainer rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class,
                this.table);
        boolean matches = rootPaneContainer instanceof Window;
        if (cellFlags != null) {
            if (matches) {
                ((Window) rootPaneContainer).addWindowFocusListener(TableView.getWindowFocusListener(this.table));
                return;
            }
            matches = rootPaneContainer instanceof DesktopFrame;
        }
        if (matches) {
            ((DesktopFrame) rootPaneContainer).addWindowFocusListener(TableView.getWindowFocusListener(this.table));
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        int[] cellFlags = CellContext.getFlags();
        RootPaneContainer rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class,
                this.table);
        // Removal only works with the same listener instance that was added, so it relies on
        // TableView.getWindowFocusListener returning that instance again.
        boolean matches = rootPaneContainer instanceof Window;
        if (cellFlags != null) {
            if (matches) {
                ((Window) rootPaneContainer).removeWindowFocusListener(TableView.getWindowFocusListener(this.table));
                return;
            }
            matches = rootPaneContainer instanceof DesktopFrame;
        }
        if (matches) {
            ((DesktopFrame) rootPaneContainer).removeWindowFocusListener(TableView.getWindowFocusListener(this.table));
        }
    }
}
