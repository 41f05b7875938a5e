package twslaunch.jclient;

/**
 * Marks a window that the window manager calls back on when the application's windows are
 * arranged, hidden or restored.
 */
public interface WindowCallbacks {
}
