package jcolumn;

/**
 * Ids of placeholder columns made fresh for each list instead of copied from a catalog.
 */
final class FixedColumnIds {

    /** Id of the fixed placeholder that keeps two column groups aligned. */
    static final int FIXED_PLACEHOLDER = 361;

    private FixedColumnIds() {
    }

    static boolean contains(int columnId) {
        return columnId == FIXED_PLACEHOLDER;
    }
}
