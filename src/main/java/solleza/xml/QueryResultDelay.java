package solleza.xml;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A delay put before the answers of history queries are handled, to see how charts behave with a
 * slow history server. The delay is set through a private hotkey, which only takes a value while
 * the simulation is enabled; it is off in a normal run.
 */
public final class QueryResultDelay {

    /** Whether the simulation may be switched on; off in a normal run. */
    private static final boolean ENABLED = false;

    private static volatile long delayMillis;
    private static ScheduledExecutorService timer;

    private QueryResultDelay() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    /** Sets the delay; 0 (or less) switches it off. */
    public static void setDelayMillis(long millis) {
        delayMillis = Math.max(0L, millis);
    }

    public static long getDelayMillis() {
        return delayMillis;
    }

    /** Handles an answer: right away without a delay, else on the timer once the delay is over. */
    public static void handle(Runnable task) {
        long delay = delayMillis;
        if (delay <= 0L) {
            task.run();
            return;
        }
        timer().schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    private static synchronized ScheduledExecutorService timer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "QueryResultDelay");
                t.setDaemon(true);
                return t;
            });
        }
        return timer;
    }
}
