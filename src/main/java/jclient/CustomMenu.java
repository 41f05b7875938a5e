package jclient;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pelbetec.Hotkey;
import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The popup menu of a table's own actions: one item per hotkey of the handler's hotkey manager,
 * showing the key it is bound to.
 */
public class CustomMenu extends JPopupMenu {

    private final HotkeyHandler2 handler;

    public CustomMenu(HotkeyHandler2 handler) {
        this.handler = handler == null ? HotkeyHandler2.NONE : handler;
        rebuild();
    }

    public HotkeyHandler2 getHandler() {
        return handler;
    }

    /** Lists the manager's actions again, as its hotkeys now stand. */
    public void rebuild() {
        removeAll();
        HotkeyMgr mgr = handler.getHotkeyMgr();
        if (mgr == null) {
            return;
        }
        for (Hotkey hotkey : mgr.getHotkeys()) {
            if (hotkey.getAction() != null) {
                JMenuItem item = hotkey.getAction().createMenuItem(mgr);
                add(item);
            }
        }
    }
}
