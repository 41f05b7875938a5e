package twslaunch.desktop;

/** A window that can be shown inside the desktop as well as on its own. */
public interface DesktopWindow {

    /** The desktop frame showing the window, or null while it is a window of its own. */
    DesktopFrame internalFrame();
}
