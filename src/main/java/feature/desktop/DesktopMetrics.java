package feature.desktop;

import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Sizes of the desktop window that popups placed relative to it must allow for.
 */
public final class DesktopMetrics {

    public static final DesktopMetrics INSTANCE = new DesktopMetrics();

    private volatile Window desktopWindow;

    private DesktopMetrics() {
    }

    /** The window the desktop is shown in; until set, the active window is measured. */
    public void setDesktopWindow(Window window) {
        this.desktopWindow = window;
    }

    /** The decoration insets of the desktop window, such as its title bar; zero without one. */
    public Insets getInsets() {
        Window window = desktopWindow;
        if (window == null || !window.isDisplayable()) {
            window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        }
        return window != null ? window.getInsets() : new Insets(0, 0, 0, 0);
    }
}
