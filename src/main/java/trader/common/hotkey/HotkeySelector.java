package trader.common.hotkey;

import pelbetec.HotkeyAction;

/**
 * Picks the hotkey action a control runs, e.g. the one chosen in a combo of hotkeys.
 */
public interface HotkeySelector {

    /** The hotkey action chosen now, or null when none is. */
    HotkeyAction getSelectedHotkey();
}
