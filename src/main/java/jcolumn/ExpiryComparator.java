/*
 * Orders rows by the expiry NextDividendDateColumn.getExpiry returns, in Expiry's natural order,
 * with rows that have no expiry sorted last.
 */
package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

import optionmodel.Expiry;

final class ExpiryComparator implements Comparator< OrderRow > {

    @Override

    public int compare(OrderRow receiver1, OrderRow receiver2) {

        Expiry e1 = NextDividendDateColumn.getExpiry(receiver1);
        Expiry e2 = NextDividendDateColumn.getExpiry(receiver2);

        // Both null, or the same instance, compare equal.
        if (e1 == e2) {
            return 0;
        }

        if (e1 == null) {
            return 1;
        }
        if (e2 == null) {
            return -1;
        }

        return e1.compareTo(e2);
    }
}
