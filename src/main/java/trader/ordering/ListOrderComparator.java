package trader.ordering;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders items by their position in a reference list. Items missing from the list come after the
 * listed ones, in a fixed but otherwise arbitrary order, so a sorted map keeps them apart.
 */
public class ListOrderComparator<T> implements java.util.Comparator<T> {

    private final List<T> order;

    public ListOrderComparator(List<T> order) {
        this.order = new ArrayList<>(order);
    }

    @Override
    public int compare(T a, T b) {
        if (a == b) {
            return 0;
        }
        int ia = indexOf(a);
        int ib = indexOf(b);
        if (ia != ib) {
            return Integer.compare(ia, ib);
        }
        return Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }

    private int indexOf(T item) {
        int i = order.indexOf(item);
        return i < 0 ? Integer.MAX_VALUE : i;
    }
}
