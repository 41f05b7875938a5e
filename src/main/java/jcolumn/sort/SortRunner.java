package jcolumn.sort;

import jtable.basic.PageColumnModel;

/**
 * Runs a menu sort of a table by a column (see SortSupport.sortColumn with a row strategy): a
 * model that refuses the strategy is left as it is.
 */
public final class SortRunner {

    private SortRunner() {
    }

    /**
     * Sorts the table by the column. keepValues keeps the column's values, reverse inverts the
     * order, primary sorts in the primary direction after the column data is rebuilt, and
     * absolute sorts by absolute values (only an absolute comparator may sort then).
     */
    public static void sort(ComparatorFactory column, PageColumnModel table, boolean keepValues, boolean ascending,
            boolean reverse, boolean primary, boolean absolute, RowSortStrategy strategy) {
        if (column == null || table == null) {
            return;
        }
        SortSupport.sortColumn(column, table, ascending, keepValues, primary, reverse, absolute, strategy);
    }
}
