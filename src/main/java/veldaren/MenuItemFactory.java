package veldaren;

import javax.swing.Action;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/**
 * A menu item for an action of a menu that also shows the key bound to a hotkey action, so the
 * menu tells the user the shortcut of the same command.
 */
public class MenuItemFactory extends jutils.ActionMenuItem {

    private static final long serialVersionUID = 1L;

    private final HotkeyMgr hotkeys;
    private final Class<? extends HotkeyAction> hotkeyClass;

    public MenuItemFactory(Action action, HotkeyMgr hotkeys, Class<? extends HotkeyAction> hotkeyClass) {
        super(action);
        this.hotkeys = hotkeys;
        this.hotkeyClass = hotkeyClass;
        updateAccelerator();
    }

    /** A menu item for the action with no hotkey, named by the key of what it opens (e.g. a page). */
    public MenuItemFactory(Action action, HotkeyMgr hotkeys, String name) {
        this(action, hotkeys, (Class<? extends HotkeyAction>) null);
        setName(name);
    }

    /** Shows the key the manager binds to the hotkey class now; none when it binds none. */
    public void updateAccelerator() {
        Hotkey hotkey = hotkeys == null || hotkeyClass == null ? null : hotkeys.find(hotkeyClass);
        setAccelerator(hotkey == null ? null : hotkey.getKeyStroke());
    }
}
