package jcolumn.altavista;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Orders rows by the numeric score a research score column shows for them, lowest first; rows
 * without a score come last.
 */
class AltavistaComparator implements Comparator<OrderRow> {

    private final AltavistaETFColumn column;

    AltavistaComparator(AltavistaETFColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow first, OrderRow second) {
        return Double.compare(column.getSortValue(first), column.getSortValue(second));
    }
}
