package pelbetec;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Takes the rows selected in a window, with the window's hotkey handler, and acts on them.
 */
public interface SelectedRow {

    void accept(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException;
}
