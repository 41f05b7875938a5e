package pelbetec;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Runs an action on the rows a hotkey was pressed on, through the window's hotkey handler.
 */
public interface ComboPanel {

    void handle(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException;
}
