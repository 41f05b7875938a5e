package jalrotor.trades;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The storage keys whose pending reports were asked for and have not been cleared since. */
final class StatusSet {

    private static final Set<String> PENDING_REPORTS = ConcurrentHashMap.newKeySet();

    private StatusSet() {
    }

    /** The keys, shared by the file handlers of every storage; callers add and remove in place. */
    static Set<String> getPendingReports() {
        return PENDING_REPORTS;
    }
}
