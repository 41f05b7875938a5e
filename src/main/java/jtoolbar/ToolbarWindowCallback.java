package jtoolbar;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Consumer;

import jclient.Window2;

/**
 * Visits the open windows before a toolbar change is applied, and marks the layout of every window
 * that holds a toolbar as invalid, so the revalidation after the change lays the whole window out
 * again (a toolbar may grow or shrink).
 */
class ToolbarWindowCallback implements Consumer<Window2> {

    // package level access to ctor
    ToolbarWindowCallback() {
    }

    @Override
    public void accept(Window2 window) {
        if (window != null && holdsToolbar(window)) {
            window.invalidate();
        }
    }

    private static boolean holdsToolbar(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof ToolbarBase) {
                return true;
            }
            if (c instanceof Container && holdsToolbar((Container) c)) {
                return true;
            }
        }
        return false;
    }
}
