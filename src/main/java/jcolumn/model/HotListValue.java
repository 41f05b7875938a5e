package jcolumn.model;

/**
 * Entries of an editor's hot list, the recently used values offered first.
 */
public final class HotListValue {

    /** Where a new value enters the hot list. */
    public enum InsertMode {
        TOP,
        BOTTOM
    }

    private HotListValue() {
    }
}
