package feature.blotter;

/**
 * What changed in the tickets table, which decides whether the tickets must be sorted again.
 */
public enum TicketSortInfo$UpdateType {
    /** Tickets were added; they must be placed by the current sort. */
    ADDED,
    /** Tickets were removed; the others keep their order. */
    REMOVED,
    /** Values of tickets changed; their place moves only when a column sort is set. */
    CHANGED,
    /** The sort itself changed. */
    SORT_CHANGED;

    /** True when an update of this kind breaks the order the sort info sets. */
    public boolean needsReSort(TicketSortInfo info) {
        if (info == null) {
            return this != REMOVED;
        }
        boolean sorted = info.getSortColId() != -1
                || info.hasSortType() && info.getTicketSortType() != TicketSortType.NONE;
        switch (this) {
            case REMOVED:
                return false;
            case SORT_CHANGED:
                return true;
            default:
                return sorted;
        }
    }
}
