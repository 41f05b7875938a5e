/*
 * Compares two rows of a mutual-fund column by the Comparables the column builds for each row in
 * the current sort direction, using StringUtils.compare. It reads, and may flip, the column
 * class's static inverted flag.
 */
package jcolumn.fundtick2;

import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.sort.SortColumnData;
import jcolumn.sort.SortContext;

import jutils.StringUtils;

class MutualFundSortComparator implements Comparator<OrderRow> {

    final SortContext sortKey;
    final Reuters2MutualFundColumn column;

    MutualFundSortComparator(Reuters2MutualFundColumn column, SortContext key) {
        this.column = column;
        this.sortKey = key;
    }

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        final boolean flg1 = Reuters2MutualFundColumn.isInverted();
        boolean ascent;
        // When inverted, the sort context is read without null checks; otherwise a null context or
        // null column data leaves ascent false.
        if (flg1) {
            ascent = sortKey.getColumnData().isAscending();
        } else if (sortKey == null || sortKey.getColumnData() == null) {
            ascent = false;
        } else {
            SortColumnData rule = sortKey.getColumnData();
            ascent = rule.isAscending();
        }
        Comparable c1 = column.getComparable(o1, ascent);
        Comparable c2 = column.getComparable(o2, ascent);
        int compare = StringUtils.compare(c1, c2);
        // A set StringUtils flag toggles the shared inverted flag after each comparison, which
        // changes the branches that later comparisons and column lookups take.
        if (StringUtils.getFlag()) {
            Reuters2MutualFundColumn.setInverted(!flg1);
        }
        return compare;
    }

}
