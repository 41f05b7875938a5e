package jcolumn.sort;

import java.util.Comparator;

import jclient.TableRow;

/**
 * The row order of a list sorter: deliverable rows come before all others, and among
 * deliverable rows physical delivery rows come first. Rows of the same kind are ordered by the
 * given comparator.
 */
class RowOrderComparator implements Comparator<TableRow> {
    private final ListSorter sorter;
    private final Comparator comparator;

    RowOrderComparator(ListSorter sorter, Comparator comparator) {
        this.sorter = sorter;
        this.comparator = comparator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(TableRow row1, TableRow row2) {
        boolean deliverable1 = ListSorter.isDeliverableRow(row1);
        boolean deliverable2 = ListSorter.isDeliverableRow(row2);
        if (deliverable1 && deliverable2) {
            return ListSorter.compareRowsStatic(row1, row2, false, comparator);
        }
        if (deliverable1 != deliverable2) {
            return deliverable1 ? -1 : 1;
        }
        return comparator.compare(row1, row2);
    }

    @Override
    public String toString() {
        return "RowOrderComparator[" + sorter + ", " + comparator + "]";
    }
}
