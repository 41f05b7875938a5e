package veldaren;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps windows above the others. Some platforms drop the on-top state when another application is
 * activated, so it is set again whenever the window is shown or activated.
 */
public final class OnTopManager {

    private OnTopManager() {
    }

    public static void setOnTop(Window window, boolean onTop) {
        if (window == null || !window.isAlwaysOnTopSupported()) {
            return;
        }
        window.setAlwaysOnTop(onTop);
        for (java.awt.event.WindowListener l : window.getWindowListeners()) {
            if (l instanceof Keeper) {
                window.removeWindowListener(l);
            }
        }
        if (onTop) {
            window.addWindowListener(new Keeper());
        }
    }

    /** Sets the on-top state again when the window comes back. */
    private static final class Keeper extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            e.getWindow().setAlwaysOnTop(true);
        }

        @Override
        public void windowActivated(WindowEvent e) {
            if (!e.getWindow().isAlwaysOnTop()) {
                e.getWindow().setAlwaysOnTop(true);
            }
        }
    }
}
