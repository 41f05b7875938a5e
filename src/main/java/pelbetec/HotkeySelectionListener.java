package pelbetec;

import pelbetec.selection.JournalToolBar;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Told when a hotkey selects something in a window that has a journal toolbar.
 */
public interface HotkeySelectionListener {

    void onSelection(HotkeyHandler2 handler, JournalToolBar toolbar);
}
