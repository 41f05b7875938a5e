package jcolumn.sort;

import java.util.Comparator;

/**
 * A comparator a column made for its own values, as opposed to the default text or number order:
 * clicking the header of a column that gives one sorts by it.
 */
public interface OwnComparator<T> extends Comparator<T> {
}
