package jtoolbar;

import javax.swing.Action;

import pelbetec.HotkeyMgr;

/**
 * A split toolbar control whose menu may be restricted: while its restriction is on, the menu
 * button offers the menu of a non-trading selection instead of the control's own entries.
 */
class ClearingFlags extends ActionHandler {

    /** Read by the menu button when it builds its menu. */
    final MenuRestriction menuRestriction;

    ClearingFlags(Action action, Object iconKey, HotkeyMgr hotkeyMgr, ToolbarMenuEntry[] handlers,
            boolean largeMenu, MenuRestriction menuRestriction) {
        // The menu button is made below, once the restriction it reads is set.
        super(action, iconKey, hotkeyMgr, null, largeMenu);
        this.menuRestriction = menuRestriction;
        if (handlers != null && handlers.length > 0) {
            setMenuButton(new RestrictedMenuButton(this, hotkeyMgr, handlers));
        }
    }
}
