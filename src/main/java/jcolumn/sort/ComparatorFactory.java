package jcolumn.sort;

import java.util.Comparator;

public interface ComparatorFactory<T> {
    /**
     * Shared factory whose comparator treats every pair as equal.
     */
    public static final ComparatorFactory NOOP_SORTER = new NoOpComparatorFactory();
    public static final Comparator NOOP_COMPARATOR = new ZeroComparator();

    Comparator<T> comparatorFor(SortContext<T> context);

    /** The comparator the column sorts the context's rows with. */
    default Comparator<T> createComparator(SortContext<T> context) {
        return comparatorFor(context);
    }
}
