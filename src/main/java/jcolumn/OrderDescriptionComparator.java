package jcolumn;

import java.util.Comparator;

import jclient.TableRow;

/**
 * Sorts the order description column alphabetically by the text the cell shows, ignoring case;
 * rows without a description come last.
 */
class OrderDescriptionComparator implements Comparator<TableRow> {

    @Override
    public int compare(TableRow row1, TableRow row2) {
        String text1 = row1 == null ? null : OrderDescriptionColumn.getDescription(row1, false, false);
        String text2 = row2 == null ? null : OrderDescriptionColumn.getDescription(row2, false, false);
        boolean missing1 = text1 == null || text1.isEmpty();
        boolean missing2 = text2 == null || text2.isEmpty();
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(text1, text2);
    }
}
