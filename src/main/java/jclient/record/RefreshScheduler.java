package jclient.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Timer;

/**
 * Refreshes subscriptions at intervals: each added one is refreshed every given number of seconds,
 * on the event thread, until it is removed.
 */
public final class RefreshScheduler {

    private static final RefreshScheduler INSTANCE = new RefreshScheduler();

    private final Map<Refreshable, Timer> timers = new ConcurrentHashMap<>();

    /** The scheduler all contracts share. */
    public static RefreshScheduler getInstance() {
        return INSTANCE;
    }

    /** Refreshes the subscription every interval seconds (at least one); adding it again restarts it. */
    public void add(Refreshable refreshable, int intervalSeconds) {
        if (refreshable == null) {
            return;
        }
        remove(refreshable);
        Timer timer = new Timer(Math.max(1, intervalSeconds) * 1000, e -> refreshable.refresh());
        timer.setRepeats(true);
        timers.put(refreshable, timer);
        timer.start();
    }

    /** Stops refreshing the subscription. */
    public void remove(Refreshable refreshable) {
        Timer timer = refreshable == null ? null : timers.remove(refreshable);
        if (timer != null) {
            timer.stop();
        }
    }

    public boolean isScheduled(Refreshable refreshable) {
        return timers.containsKey(refreshable);
    }
}
