package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders rows by the score of a scored ticker column. Rows without a score (Double.MAX_VALUE)
 * come last in either direction.
 */
class ScoreComparator implements Comparator<OrderRow> {

    final TickerColumn column;
    final boolean ascending;

    ScoreComparator(TickerColumn column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        double s1 = column.getNumericValue(o1);
        double s2 = column.getNumericValue(o2);
        boolean none1 = s1 == Double.MAX_VALUE;
        boolean none2 = s2 == Double.MAX_VALUE;
        if (none1 || none2) {
            return none1 == none2 ? 0 : (none1 ? 1 : -1);
        }
        int result = Double.compare(s1, s2);
        return ascending ? result : -result;
    }
}
