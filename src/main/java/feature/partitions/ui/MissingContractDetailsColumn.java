package feature.partitions.ui;

import java.util.Comparator;

/**
 * Orders partition rows by a column's comparator in the sort direction; a descending sort
 * reverses the comparator's order. Without a comparator all rows are equal.
 */
class MissingContractDetailsColumn<T> implements Comparator<T> {

    private final Comparator<T> comparator;
    private final boolean ascending;

    MissingContractDetailsColumn(Comparator<T> comparator, boolean ascending) {
        this.comparator = comparator;
        this.ascending = ascending;
    }

    @Override
    public int compare(T a, T b) {
        int result = comparator == null ? 0 : Integer.signum(comparator.compare(a, b));
        return ascending ? result : -result;
    }
}
