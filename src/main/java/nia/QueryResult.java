package nia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsecdef.DerivativeCacheEntry;

/**
 * The answer to a {@link Query}: the derivative entries found, in the order they arrived.
 */
public final class QueryResult {
    private final List<DerivativeCacheEntry> entries;

    public QueryResult(List<DerivativeCacheEntry> entries) {
        this.entries = entries == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /** The entries found; empty when nothing matched. */
    public List<DerivativeCacheEntry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return "QueryResult[" + entries.size() + "]";
    }
}
