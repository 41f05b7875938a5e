package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Score order for columns that sort in pairs: rows of equal score are ordered by the second
 * comparator, or keep their order when there is none.
 */
class PairedScoreComparator extends ScoreComparator {

    private final Comparator<OrderRow> tieBreaker;

    PairedScoreComparator(TickerColumn column, boolean ascending, Comparator<OrderRow> tieBreaker) {
        super(column, ascending);
        this.tieBreaker = tieBreaker;
    }

    @Override
    public int compare(OrderRow o1, OrderRow o2) {
        int result = super.compare(o1, o2);
        if (result != 0 || tieBreaker == null) {
            return result;
        }
        return tieBreaker.compare(o1, o2);
    }
}
