package jclient.record;

/**
 * Marks a record listener that only watches a record for its own bookkeeping, such as a feed
 * that recomputes a price: it takes no part in deciding which entries a record shows.
 */
public interface EntryFilter {
}
