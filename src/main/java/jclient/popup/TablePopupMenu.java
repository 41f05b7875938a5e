package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import jcolumn.Column;
import jcolumn.Layout;

import pelbetec.selection.Context;

import veldaren.ThemedPopupMenu;

import trader.common.data.table.LayoutTableBase;
import trader.common.hotkey.HotkeyHandler;

/**
 * Popup menu of a table's columns. A popup-trigger click on the table or its header finds the
 * column under the pointer (findColumn / findHeaderColumn) and shows the menu there; a click
 * that finds no column shows nothing.
 */
public class TablePopupMenu {

    private final ThemedPopupMenu menu = new ThemedPopupMenu();
    private final JTable table;
    private final Context context;
    private final HotkeyHandler hotkeys;
    private final MouseAdapter tableListener = new PopupTrigger(false);
    private final MouseAdapter headerListener = new PopupTrigger(true);
    private Column column;

    /**
     * A menu for the table: the item is its first entry, and the menu opens on the table's and
     * its header's popup clicks.
     */
    protected TablePopupMenu(JTable table, JMenuItem menuItem, Context context) {
        this.table = table;
        this.context = context;
        this.hotkeys = null;
        if (menuItem != null) {
            menu.add(menuItem);
        }
        if (table != null) {
            table.addMouseListener(tableListener);
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                header.addMouseListener(headerListener);
            }
        }
    }

    /** A menu not tied to a table; the subclass fills and shows it. */
    protected TablePopupMenu(HotkeyHandler hotkeys) {
        this.table = null;
        this.context = null;
        this.hotkeys = hotkeys;
    }

    /** The popup the items are added to. */
    public ThemedPopupMenu getMenu() {
        return menu;
    }

    public ThemedPopupMenu getPopupMenu() {
        return menu;
    }

    /** The selection context the menu's items act in; null for a menu not tied to a table. */
    public Context getSelectionContext() {
        return context;
    }

    protected HotkeyHandler getHotkeys() {
        return hotkeys;
    }

    protected JTable getTable() {
        return table;
    }

    /** The column the menu was last opened on; null before the first popup. */
    public Column getColumn() {
        return column;
    }

    /**
     * The column under the pointer in the table's body: the layout column of the model index
     * under the pointer; null outside any column or for a table without a layout.
     */
    protected Column findColumn(MouseEvent me) {
        return columnAt(me);
    }

    /** The column whose header is under the pointer; null outside any column. */
    protected Column findHeaderColumn(MouseEvent me) {
        return columnAt(me);
    }

    private Column columnAt(MouseEvent me) {
        if (!(table instanceof LayoutTableBase)) {
            return null;
        }
        int viewIndex = table.columnAtPoint(me.getPoint());
        if (viewIndex < 0) {
            return null;
        }
        Layout layout = ((LayoutTableBase) table).columnLayout();
        return layout == null ? null : layout.getColumn(table.convertColumnIndexToModel(viewIndex));
    }

    /** Opens the menu at the click for the column found there; nothing shows without a column. */
    protected void showFor(MouseEvent e, boolean inHeader) {
        Column found = inHeader ? findHeaderColumn(e) : findColumn(e);
        if (found == null) {
            return;
        }
        column = found;
        if (menu.getComponentCount() > 0) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Shows the menu at the screen point over the table (the menu's own table when none is
     * given) for the selected row; a menu without items shows nothing.
     */
    public void showPopup(JTable table, jclient.SelectedRow point, java.awt.Point screenPoint, jclient.OrderRow selectedRow,
            Context context, pelbetec.selection.SelectionKind kind) {
        JTable owner = table != null ? table : this.table;
        if (owner == null || screenPoint == null || menu.getComponentCount() == 0) {
            return;
        }
        java.awt.Point p = new java.awt.Point(screenPoint);
        javax.swing.SwingUtilities.convertPointFromScreen(p, owner);
        menu.show(owner, p.x, p.y);
    }

    /** The session the menu's actions work in. */
    protected jclient.ClientContext getControl() {
        return jclient.ClientContext.getInstance();
    }

    /** Takes the menu off the table and its header. */
    public void destroy() {
        menu.setVisible(false);
        if (table != null) {
            table.removeMouseListener(tableListener);
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                header.removeMouseListener(headerListener);
            }
        }
    }

    /** Shows the menu on a popup-trigger press or release (platforms differ in which one). */
    private final class PopupTrigger extends MouseAdapter {
        private final boolean inHeader;

        PopupTrigger(boolean inHeader) {
            this.inHeader = inHeader;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showFor(e, inHeader);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showFor(e, inHeader);
            }
        }
    }
}
