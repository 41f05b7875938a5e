package trader.common.factory;

/** A window the application factory manages: it saves, restores, shows/hides and releases it. */
public interface corpEventsKey {

    /** Closes the window; with save true its settings are stored first. */
    void destroy(boolean save);

    /** Frees what the window holds when the factory shuts down. */
    void release();

    void setVisibility(boolean visible);

    /** Re-attaches the window to the data it observes after a reconnect. */
    void checkObservers();

    /** Restores the window after hibernation for the given connection status. */
    void restore(int status, boolean restored);

    /** Stores the window's settings. */
    void saveSettings();

    /** The name the window is found by. */
    String getName();

    /** The desktop configuration the window is laid out by. */
    trader.common.DesktopConfig getDesktopConfig();
}
