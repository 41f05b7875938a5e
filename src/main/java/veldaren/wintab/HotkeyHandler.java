package veldaren.wintab;

/**
 * The tabbed window a ticket lives in, as the ticket sees it: the tab shown now and the hotkeys
 * the window dispatches.
 */
public interface HotkeyHandler {

    /** The tab shown in the window; null when none is. */
    WintabTab getActiveTab();

    /** The hotkeys of the window. */
    trader.common.hotkey.HotkeyHandler getHotkeyHandler();
}
