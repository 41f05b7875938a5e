package jcolumn.sort;

import java.util.Comparator;

/**
 * A column a table is sorted by, with the comparator of its current sort. Each toggle moves the
 * column to the next sort order: ascending, descending, then unsorted again.
 */
public abstract class SortColumn {

    private Comparator<?> comparator;
    private SortOrder order = SortOrder.UNSORTED;

    protected SortColumn(Comparator<?> comparator) {
        this.comparator = comparator;
    }

    public Comparator<?> getComparator() {
        return comparator;
    }

    public void setComparator(Comparator<?> comparator) {
        this.comparator = comparator;
    }

    public SortOrder getOrder() {
        return order;
    }

    /** Puts the column back into the given order. */
    public void reset(SortContext context, SortOrder state) {
        this.order = state == null ? SortOrder.UNSORTED : state;
    }

    /**
     * Moves to the next sort order. The primary click cycles ascending, descending, unsorted;
     * with the secondary modifier the column sorts descending at once. Returns true when the
     * order changed.
     */
    public boolean toggle(boolean primary, boolean secondary) {
        SortOrder next;
        if (secondary) {
            next = SortOrder.DESCENDING;
        } else if (order == SortOrder.UNSORTED) {
            next = SortOrder.ASCENDING;
        } else if (order == SortOrder.ASCENDING) {
            next = SortOrder.DESCENDING;
        } else {
            next = primary ? SortOrder.UNSORTED : SortOrder.ASCENDING;
        }
        boolean changed = next != order;
        order = next;
        return changed;
    }

    /** A column of the same kind sorting with the comparator the factory makes for the table. */
    public abstract SortColumn derive(SortContext context, ComparatorFactory factory);
}
