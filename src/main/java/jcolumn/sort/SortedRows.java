package jcolumn.sort;

import java.util.Comparator;

import jtable.basic.SimpleRowCollection;

/**
 * Rows kept in the order of a sort context's current sort; resort puts them back in order after
 * their values changed.
 */
public class SortedRows<T> extends SimpleRowCollection<T> {

    private static final long serialVersionUID = 1L;

    private final transient SortContext<T> context;

    public SortedRows(SortContext<T> context) {
        this.context = context;
    }

    /** Sorts the rows again by the context's sort; rows stay as they are while nothing is sorted. */
    public void resort() {
        Comparator<T> comparator = context == null ? null : context.getSortState().getComparator();
        if (comparator != null) {
            sort(comparator);
        }
    }
}
