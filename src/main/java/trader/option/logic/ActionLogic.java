package trader.option.logic;

import pelbetec.selection.Context;
import trader.common.hotkey.HotkeyHandler2;

/** Keeps the actions of an option trader (its hotkeys in their context) up to date. */
public class ActionLogic {
    private final HotkeyHandler2 hotkeys;
    private final Context context;

    public ActionLogic(HotkeyHandler2 hotkeys, Context context) {
        this.hotkeys = hotkeys;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Refreshes the actions after the window's data changed. */
    public void j() {
        hotkeys.refresh();
    }
}
