package jclient;

import java.awt.Window;
import java.util.function.Consumer;

/**
 * The open tab windows of the application, looked up when asked.
 */
public class TabWindowList {

    /** Hands each open tab window to the action, in the order the toolkit lists them. */
    public void forEachWindow(Consumer<TabWindow> action) {
        for (Window window : Window.getWindows()) {
            if (window instanceof TabWindow && window.isDisplayable()) {
                action.accept((TabWindow) window);
            }
        }
    }

    /** The tab window that is active; null when none is. */
    public TabWindow getActiveWindow() {
        for (Window window : Window.getWindows()) {
            if (window instanceof TabWindow && window.isActive()) {
                return (TabWindow) window;
            }
        }
        return null;
    }
}
