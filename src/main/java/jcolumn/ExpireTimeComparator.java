/*
 * Orders table rows by expiry time, earliest first, using AutoExpireColumn.getExpiryMillis.
 */
package jcolumn;

import java.util.Comparator;

import jclient.TableRow;

final class ExpireTimeComparator implements Comparator<TableRow> {
    ExpireTimeComparator() {
    }

    @Override
    public int compare(TableRow child1,
                       TableRow child2) {
        boolean guardEnabled = Column.isGuardEnabled();
        // With the guard on, a null row counts as Long.MAX_VALUE and sorts after every row;
        // Long.compare avoids the overflow that subtracting MAX_VALUE could cause.
        long expire1 = guardEnabled && child1 == null ? Long.MAX_VALUE : AutoExpireColumn.getExpiryMillis(child1);
        long expire2 = guardEnabled && child2 == null ? Long.MAX_VALUE : AutoExpireColumn.getExpiryMillis(child2);
        return Long.compare(expire1, expire2);
    }
}
