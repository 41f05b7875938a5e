package jcolumn;

import java.util.Comparator;

import jclient.TableRow;

/**
 * Sorts the order reference column by the references in upper case, so case makes no difference;
 * rows without a reference come last.
 */
class OrderRefComparator implements Comparator<TableRow> {
    private final OrderRefColumn column;

    OrderRefComparator(OrderRefColumn column) {
        this.column = column;
    }

    @Override
    public int compare(TableRow row1, TableRow row2) {
        String ref1 = refOf(row1);
        String ref2 = refOf(row2);
        boolean missing1 = ref1 == null || ref1.isEmpty();
        boolean missing2 = ref2 == null || ref2.isEmpty();
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return ref1.compareTo(ref2);
    }

    private String refOf(TableRow row) {
        return row == null ? null : column.getUpperCaseRef(row);
    }
}
