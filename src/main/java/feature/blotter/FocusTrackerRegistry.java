package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

/**
 * The trackers told of ticket revisions; tables register theirs while they live.
 */
public class FocusTrackerRegistry {

    private static final FocusTrackerRegistry INSTANCE = new FocusTrackerRegistry();

    private final List<RevisionFocusTracker> trackers = new CopyOnWriteArrayList<>();

    public static FocusTrackerRegistry instance() {
        return INSTANCE;
    }

    public void register(RevisionFocusTracker tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public void unregister(RevisionFocusTracker tracker) {
        trackers.remove(tracker);
    }

    /** Tells every tracker that a revision of the ticket arrived. */
    public void fireRevision(Order ticket) {
        for (RevisionFocusTracker t : trackers) {
            t.onRevision(ticket);
        }
    }
}
