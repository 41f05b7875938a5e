/*
 * Ignores the context and returns the shared comparator that reports every pair as equal.
 */
package jcolumn.sort;

import java.util.Comparator;

final class NoOpComparatorFactory implements ComparatorFactory {

    @Override
    public Comparator comparatorFor(SortContext context) {
        return NOOP_COMPARATOR;
    }
}
