package jclient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The application's open windows that hold tabs.
 */
public class WindowManager {

    /** The open tab windows, looked up when asked. */
    public static final class Windows {

        /** The open tab windows, in the order the toolkit lists them. */
        public List<Window2> list() {
            List<Window2> result = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                if (w instanceof Window2 && w.isDisplayable()) {
                    result.add((Window2) w);
                }
            }
            return result;
        }

        /** The first open tab window the test accepts, or null; the test sees each window in turn until one is accepted. */
        public Window2 find(Predicate<Window2> test) {
            for (Window2 w : list()) {
                if (test.test(w)) {
                    return w;
                }
            }
            return null;
        }
    }

    private final Windows windows = new Windows();

    public Windows getWindows() {
        return windows;
    }

    /** Brings the window a selection names to the front: its owner, else the focused or first tab window. */
    public final class SelectionHandler {
        private volatile pelbetec.selection.SelectionContext last;

        public void select(pelbetec.selection.SelectionContext context) {
            last = context;
            Window target = context != null ? context.getOwner() : null;
            if (target == null) {
                Window focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                target = focused instanceof Window2 ? focused : windows.find(w -> true);
            }
            if (target != null) {
                target.toFront();
                target.requestFocus();
            }
        }

        /** The selection applied last; null before any. */
        public pelbetec.selection.SelectionContext getLastSelection() {
            return last;
        }
    }

    private final SelectionHandler selectionHandler = new SelectionHandler();

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    /** Whether one of the application's windows has the focus. */
    public boolean isAppFocused() {
        return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() != null;
    }
}
