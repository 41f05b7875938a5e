/*
 * Keeps a list of BotAction listeners and calls each of them, in the order added, with the frame
 * of each fired dismissal or cancellation.
 */
package feature.desktop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when a resizable window's frame was dismissed or cancelled by a resize. */
public class ResizeNotifier {
    /**
     * Copy-on-write lets a listener add or remove listeners during a fire; that loop keeps going
     * over the list as it stood when it began.
     */
    private final List<BotAction> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BotAction listener) {
        // Null and duplicates are ignored, so a listener is called at most once per fire.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BotAction listener) {
        listeners.remove(listener);
    }

    public void fireDismissed(DesktopFrame frame) {
        for (BotAction listener : listeners) {
            listener.onDismissed(frame);
        }
    }

    public void fireCancelled(DesktopFrame frame) {
        for (BotAction listener : listeners) {
            listener.onCancelled(frame);
        }
    }
}
