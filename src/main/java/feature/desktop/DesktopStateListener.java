package feature.desktop;

/**
 * Told when the desktop a window is docked in changes state (docked, undocked, full screen).
 */
public interface DesktopStateListener {
    void stateChanged(boolean fullScreen);
}
