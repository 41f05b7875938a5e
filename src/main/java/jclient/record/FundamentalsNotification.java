package jclient.record;

import jclient.RecordEvent;

/**
 * Observes the quote record of a row's contract: told of record updates, and tells whether the
 * record may be kept alive or served by a snapshot, and which window asks for it.
 */
public interface FundamentalsNotification {

    // Each pair below names one thing two ways: an observer writes one of them, the other passes on to it.

    default void onRecordUpdate(RecordEvent event) {
        onSnapshot(event);
    }

    default void onSnapshot(RecordEvent event) {
        onRecordUpdate(event);
    }

    boolean keepAliveAllowed();

    default boolean isSnapshotEligible() {
        return isSnapshotRequired();
    }

    default boolean isSnapshotRequired() {
        return isSnapshotEligible();
    }

    default ITopOrSnapshotObserver.SnapshotRequestSource getRequestSource() {
        return getSnapshotRequestSource();
    }

    default ITopOrSnapshotObserver.SnapshotRequestSource getSnapshotRequestSource() {
        return getRequestSource();
    }

    /** The window a snapshot is requested for, as getRequestSource. */
    default ITopOrSnapshotObserver.SnapshotRequestSource getSource() {
        return getRequestSource();
    }
}
