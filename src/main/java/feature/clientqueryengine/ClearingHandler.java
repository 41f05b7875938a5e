package feature.clientqueryengine;

import jutils.Notifier;
import jutils.StringUtils;

/**
 * Keeps the number of pending tasks the query engine last reported for the user, and tells the
 * listeners of its notifier (such as a toolbar badge) when the number was updated.
 */
public final class ClearingHandler {

    private static final ClearingHandler INSTANCE = new ClearingHandler();

    private final CountNotifier notifier = new CountNotifier();
    private volatile int pendingTaskCount;

    private ClearingHandler() {
    }

    public static ClearingHandler getInstance() {
        return INSTANCE;
    }

    /** The number of pending tasks last reported; 0 before any report. */
    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    public void setPendingTaskCount(int count) {
        pendingTaskCount = count;
    }

    /** Where listeners hear that the count was updated. */
    public CountNotifier getNotifier() {
        return notifier;
    }

    /**
     * Tells its listeners, on the event thread, that the pending task count was updated; they
     * read the count from the handler.
     */
    public static final class CountNotifier extends Notifier<Void> {

        public void update() {
            StringUtils.runOnEdt(() -> publish(null));
        }
    }
}
