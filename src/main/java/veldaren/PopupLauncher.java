/*
 * Replaces the current message popup on the event thread. run first disposes the previous popup if
 * it is still alive, then makes the next one current and shows the message with the stored
 * placement, timeout and actions.
 */
package veldaren;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Map;

/**
 * Shows a message popup on the event thread: the popup shown before is taken down, and the new
 * one becomes the current popup and shows the message.
 */
class PopupLauncher implements Runnable {

    private final WindowConfigurer last;
    private final WindowConfigurer next;
    private final Window owner;
    private final Rectangle bounds;
    private final feature.messages.Message msg;
    private final int timeout;
    private final boolean oneBatch;
    private final boolean waitOnly;
    private final Map<String, ActionListener> actions;

    PopupLauncher(WindowConfigurer last, WindowConfigurer next, Window owner, Rectangle bounds, feature.messages.Message msg,
            int timeout, boolean oneBatch, boolean waitOnly, Map<String, ActionListener> actions) {
        this.last = last;
        this.next = next;
        this.owner = owner;
        this.bounds = bounds;
        this.msg = msg;
        this.timeout = timeout;
        this.oneBatch = oneBatch;
        this.waitOnly = waitOnly;
        this.actions = actions;
    }

    @Override
    public void run() {
        // A previous popup that has already been destroyed is not disposed a second time.
        if (last != null && !last.isDestroyed()) {
            WindowConfigurer.disposeOf(last, true);
        }
        // The next popup may have been destroyed while this task waited, and in that case nothing
        // is shown.
        if (next.isDestroyed()) {
            return;
        }
        // The next popup becomes the current instance before it is shown.
        WindowConfigurer.setInstance(next);
        WindowConfigurer.showFromInstance(next, owner, bounds, msg, timeout, oneBatch, waitOnly, actions);
    }
}
