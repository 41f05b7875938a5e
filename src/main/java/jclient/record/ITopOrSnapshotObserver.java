package jclient.record;

/**
 * An observer of top-of-book data that may ask for a snapshot instead of a stream.
 */
public interface ITopOrSnapshotObserver {

    /** When a snapshot is requested. */
    enum SnapshotRequestMode { REQUEST_IF_ABSENT }

    /** Which window asked for the snapshot. */
    enum SnapshotRequestSource { UNKNOWN, QUOTE_DETAILS, QUOTE_TABLE, REBALANCE_PORTFOLIO }
}
