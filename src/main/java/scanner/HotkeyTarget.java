package scanner;

import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;

/**
 * A scanner part that hotkeys act on: it hands out its hotkey handler and the manager that
 * dispatches to it.
 */
public interface HotkeyTarget {

    HotkeyHandler2 getHotkeyController();

    HotkeyMgr getHotkeyMgr();
}
