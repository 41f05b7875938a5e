package feature.pnl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the accounts of one multi-account PnL request whose data has fully arrived.
 */
class ResponseTracker {
    private final int expected;
    private final Set<PnLResponseCallback> completed = ConcurrentHashMap.newKeySet();

    ResponseTracker(int expected) {
        this.expected = expected;
    }

    /** Records that the given handler has received all of its account's data. */
    static void register(ResponseTracker tracker, PnLResponseCallback handler) {
        if (tracker != null && handler != null) {
            tracker.completed.add(handler);
        }
    }

    /** True once every account of the request has reported all its data. */
    boolean isComplete() {
        return completed.size() >= expected;
    }

    int getCompletedCount() {
        return completed.size();
    }
}
