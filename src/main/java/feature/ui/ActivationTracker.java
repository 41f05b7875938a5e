package feature.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps track of the user acting on rich tooltips: a link in a tooltip was clicked, or a tooltip
 * the user was working in was given back to its targets. Listeners hear of each activation, for
 * example to close other tooltips or to count use.
 */
final class ActivationTracker {

    private static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();
    private static final AtomicLong COUNT = new AtomicLong();
    private static volatile long lastActivation;

    private ActivationTracker() {
    }

    /** Records an activation now and tells the listeners. */
    static void notifyActivated() {
        lastActivation = System.currentTimeMillis();
        COUNT.incrementAndGet();
        for (Runnable listener : LISTENERS) {
            listener.run();
        }
    }

    /**
     * Returns when the last activation happened.
     *
     * @return milliseconds since the epoch, 0 when there was none
     */
    static long lastActivation() {
        return lastActivation;
    }

    /**
     * Returns how many activations there were in this session.
     *
     * @return the count
     */
    static long activationCount() {
        return COUNT.get();
    }

    static void addListener(Runnable listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    static void removeListener(Runnable listener) {
        LISTENERS.remove(listener);
    }
}
