package jcolumn.sort;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders rows by a text key built from each row, ignoring case; rows without a key come last.
 */
public abstract class ExchangeComparator implements Comparator<OrderRow> {

    /** The row's sort key; null or empty when the row has none. */
    public abstract String getSortKey(OrderRow row);

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        String k1 = o1 == null ? null : getSortKey(o1);
        String k2 = o2 == null ? null : getSortKey(o2);
        boolean e1 = k1 == null || k1.isEmpty();
        boolean e2 = k2 == null || k2.isEmpty();
        if (e1 || e2) {
            return e1 == e2 ? 0 : (e1 ? 1 : -1);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(k1, k2);
    }
}
