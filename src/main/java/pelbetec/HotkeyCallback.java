package pelbetec;

import pelbetec.selection.SelectionBox;

import trader.common.hotkey.HotkeyHandler2;

/** What a hotkey does with the contract selected in a window. */
public interface HotkeyCallback
{
    void onHotkey( HotkeyHandler2 handler, SelectionBox box ) throws ActionException;
}
