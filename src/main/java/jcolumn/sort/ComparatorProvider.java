package jcolumn.sort;

import java.util.Comparator;

/**
 * A column that sorts its rows with a comparator of its own.
 */
public interface ComparatorProvider {

    /** The comparator that sorts the rows of the table in the context. */
    Comparator comparatorFor(SortContext context);
}
