package jclient;

/**
 * A window that trades: hotkey buttons inside it open their hotkeys.
 */
public interface TradingWindow {
}
