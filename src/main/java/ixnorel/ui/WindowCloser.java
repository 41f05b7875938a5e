/*
 * Runs on the EDT to hide and dispose one window, remove its order id from WindowRegistry's shared
 * map, and reset the registry context to a five-slot array unless StringUtils.isEnabled() is true.
 */
package ixnorel.ui;

import java.util.HashMap;

import jutils.StringUtils;

/** EDT runnable that closes one order's window and drops it from the registry. */
final class WindowCloser implements Runnable
{
    final ManagedWindow window;
    final int orderId;

    WindowCloser(ManagedWindow window, int orderId) {
        this.window = window;
        this.orderId = orderId;
    }

    @Override
    public void run() 
    {
        window.setVisible(false);
    	WindowRegistry.getContext();
        window.dispose();
        HashMap w = WindowRegistry.getWindows();
        // Boxed to match the Integer keys put in by getOrCreate; an id that is absent leaves the
        // map unchanged.
        w.remove(Integer.valueOf(orderId));
        boolean clear = StringUtils.isEnabled();
        if (clear) return;
        WindowRegistry.setContext(new String[1 + 1 + 3]);
    }
}
