package feature.mainwin;

import jclient.TabWindow;

/**
 * Knows which window is the application's main window.
 */
public final class MainWindowRegistry {

    private static volatile TabWindow mainWindow;

    private MainWindowRegistry() {
    }

    /** The main window; null before one is registered. */
    public static TabWindow getMainWindow() {
        return mainWindow;
    }

    /** Registers the window as the main window. */
    public static void setMainWindow(TabWindow window) {
        mainWindow = window;
    }
}
