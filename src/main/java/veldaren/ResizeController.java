/*
 * Keeps a proxy component at the size of a target. The constructor registers a ResizeAdapter on
 * the target and sizes the proxy once. Static helpers that take the controller let package code
 * resize the proxy and read the callback and its enabled flag. dispose only removes the listener
 * from the target.
 */
package veldaren;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Keeps a proxy component as large as a target component: whenever the target is resized the
 * proxy takes its size, then the optional callback runs.
 */
public class ResizeController {

    private final Component target;
    private final Component proxy;
    private final ResizeAdapter adapter;
    private Runnable callback;
    private boolean callbackEnabled = true;

    public ResizeController(Component target, Component proxy, Runnable callback) {
        this.target = target;
        this.proxy = proxy;
        this.callback = callback;
        this.adapter = new ResizeAdapter(this);
        target.addComponentListener(adapter);
        // Sizes the proxy at once, so it matches the target before any resize event arrives.
        adjustProxy(this);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setCallbackEnabled(boolean enabled) {
        this.callbackEnabled = enabled;
    }

    /** Stops following the target. */
    public void dispose() {
        target.removeComponentListener(adapter);
    }

    static void adjustProxy(ResizeController controller) {
        Dimension size = controller.target.getSize();
        // A null proxy is skipped, and equal sizes skip the update, so no revalidation runs when
        // nothing changed.
        if (controller.proxy != null && !size.equals(controller.proxy.getSize())) {
            // The preferred size is set as well as the size, so a layout manager that reads it
            // keeps the proxy at the target's size; setSize alone could be undone by the next
            // layout.
            controller.proxy.setPreferredSize(size);
            controller.proxy.setSize(size);
            if (controller.proxy instanceof javax.swing.JComponent) {
                ((javax.swing.JComponent) controller.proxy).revalidate();
            }
        }
    }

    static boolean isCallbackEnabled(ResizeController controller) {
        return controller.callbackEnabled;
    }

    static Runnable callbackOf(ResizeController controller) {
        return controller.callback;
    }
}
