package jclient;

/**
 * A position entry that aggregates positions, possibly across several accounts.
 */
public interface AggregatePositionEntry {

    /** Whether the aggregated positions belong to more than one account. */
    boolean isMultiAccount();
}
