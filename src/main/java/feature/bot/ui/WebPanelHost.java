package feature.bot.ui;

import feature.desktop.tiles.TileBase;

import java.awt.Window;
import java.awt.event.KeyEvent;

import trader.tab.Tab;

/**
 * The panel that shows the bot web app. Its control bar reaches the web view and the tile through
 * it.
 */
public interface WebPanelHost {

    /** Whether the panel takes user input; a passive panel only shows the conversation. */
    boolean isInteractive();

    /** The window the panel is shown in; null while it is not on the screen. */
    Window ownerWindow();

    /** Opens the web app with the query parameters, e.g. "q=quote%20AAPL". */
    void openWithParams(String aParams);

    /** Hands a key event to the web view, as if it had been typed there. */
    void forwardKeyEvent(KeyEvent aEvent);

    TileBase tile();

    Tab tab();
}
