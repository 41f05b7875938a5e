package feature.benchmarker;

import jcolumn.sort.SortKey;

import portfolio.RestrictionsColumn;

/**
 * The user's benchmarker choices that outlive a single tile: the key new performance tables are
 * sorted by.
 */
public class BenchmarkerSettings {

    private volatile SortKey sortKey = RestrictionsColumn.DEFAULT_SORT_KEY;

    /** The key the user last sorted a performance table by; the default sort before any was chosen. */
    public SortKey getSortKey() {
        return sortKey;
    }

    public void setSortKey(SortKey sortKey) {
        this.sortKey = sortKey;
    }
}
