package feature.activityindicator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Tracks when the desktop last changed which tab or window is active, and tells its listeners
 * on the event thread, so indicators of the active window can repaint.
 */
public final class ActivityIndicator {

    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private static volatile long lastUpdate;

    private ActivityIndicator() {
    }

    /** Records a change of the active tab or window and notifies the listeners. */
    public static void update() {
        lastUpdate = System.currentTimeMillis();
        if (listeners.isEmpty()) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            listeners.forEach(Runnable::run);
        } else {
            SwingUtilities.invokeLater(() -> listeners.forEach(Runnable::run));
        }
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** When update was last called, in milliseconds since the epoch; 0 before the first call. */
    public static long getLastUpdate() {
        return lastUpdate;
    }
}
