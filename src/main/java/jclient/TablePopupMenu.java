package jclient;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Popup menu of a blotter table. Its items act on the row selected in the table the menu was
 * last shown for.
 */
public class TablePopupMenu extends JPopupMenu {

    private BlotterComponent table;

    /** The table the menu acts on; null before it was first shown. */
    public BlotterComponent getTable() {
        return table;
    }

    public void setTable( BlotterComponent table) {
        this.table = table;
    }

    /** Shows the menu for the table, at the point of the invoker (e.g. where it was clicked). */
    public void showFor( BlotterComponent table, Component invoker, int x, int y) {
        this.table = table;
        show( invoker, x, y);
    }

    /** The session the menu's actions run in. */
    protected static ClientContext getApplication() {
        return ClientContext.getInstance();
    }
}
