package trader.common.action;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionContext;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The popup menu of a table's hotkey actions: its items run through the table's hotkey handler,
 * on the selection of the table's window group.
 */
public class ActionPopupMenu extends JPopupMenu {

    private final JTable table;
    private final HotkeyHandler2 handler;
    private final Context context;

    public ActionPopupMenu(JTable table, HotkeyHandler2 handler, Context context) {
        this.table = table;
        this.handler = handler == null ? HotkeyHandler2.NONE : handler;
        this.context = context == null ? Context.UNKNOWN : context;
    }

    public JTable getTable() {
        return table;
    }

    public HotkeyHandler2 getHandler() {
        return handler;
    }

    /** Where the menu is shown: its settings say which items apply. */
    public Context getContext() {
        return context;
    }

    /** The hotkeys the items show and run through. */
    public HotkeyMgr getHotkeyMgr() {
        return handler.getHotkeyMgr();
    }

    /** The selection the actions work on: that of the table's window group. */
    public SelectionContext selectionContext() {
        return table == null ? SelectionContext.DEFAULT : new SelectionContext(GroupSelector.getGroup(table));
    }

    /** Brings the items up to date before the menu shows; plain menus have nothing to update. */
    public void refresh() {
    }

    /** Shows the menu where the mouse event happened, up to date. */
    public void show(MouseEvent e) {
        refresh();
        show(e.getComponent(), e.getX(), e.getY());
    }

    /** Hides the menu and drops its items. */
    public void destroy() {
        setVisible(false);
        removeAll();
    }
}
