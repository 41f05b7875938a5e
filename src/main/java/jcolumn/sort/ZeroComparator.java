/*
 * Comparator that returns 0 for every pair, whatever the arguments, including null.
 */
package jcolumn.sort;

import java.util.Comparator;

final class ZeroComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        return 0;
    }
}
