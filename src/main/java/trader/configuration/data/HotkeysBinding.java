package trader.configuration.data;

import java.util.ArrayList;
import java.util.List;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/**
 * Ties a window's hotkeys to the actions the window supports: hotkeys of other actions are
 * dropped. With no actions listed every action is supported.
 */
public class HotkeysBinding {

    private final HotkeyMgr hotkeyMgr;
    private final List<Class<? extends HotkeyAction>> actions;

    public HotkeysBinding(HotkeyMgr hotkeyMgr, List<Class<? extends HotkeyAction>> actions) {
        this.hotkeyMgr = hotkeyMgr;
        this.actions = actions == null ? new ArrayList<>() : new ArrayList<>(actions);
        apply();
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    /** True when hotkeys of the window may carry the action. */
    public boolean supports(HotkeyAction action) {
        if (actions.isEmpty()) {
            return true;
        }
        for (Class<? extends HotkeyAction> c : actions) {
            if (action != null && c.isInstance(action)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the hotkeys whose action the window does not support. */
    public void apply() {
        if (hotkeyMgr == null) {
            return;
        }
        for (Hotkey h : hotkeyMgr.getHotkeys()) {
            if (!supports(h.getAction())) {
                hotkeyMgr.removeHotkey(h);
            }
        }
    }
}
