package portfolio;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders the rows of a transfers page as they were made, oldest first; rows without a place come
 * last.
 */
class TransferComparator implements Comparator<OrderRow> {

    @Override
    public int compare(OrderRow a, OrderRow b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        return Long.compare(a.getSortKey(), b.getSortKey());
    }
}
