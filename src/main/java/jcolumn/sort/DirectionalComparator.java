package jcolumn.sort;

import java.util.Comparator;

/**
 * A comparator told the direction of the sort, for orderings that do not simply reverse.
 */
public interface DirectionalComparator<T> extends Comparator<T> {

    void setDirection(SortDirection direction);
}
