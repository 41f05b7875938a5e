package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.AppContext;

/**
 * Where a component that an action starts from is shown.
 */
public final class FocusUtils {

    private FocusUtils() {
    }

    /**
     * True when the component is shown in a window of its own, detached from the main window;
     * false for a component of the main window or one not shown at all.
     */
    public static boolean isDetached(Component component) {
        if (component == null) {
            return false;
        }
        Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
        if (window == null) {
            return false;
        }
        Window main = AppContext.getMainFrame();
        return main != null && window != main;
    }
}
