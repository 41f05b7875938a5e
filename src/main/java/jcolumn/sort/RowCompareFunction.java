package jcolumn.sort;

import jclient.LabelledRow;

/**
 * A column that compares labelled rows itself, such as summary rows, under a sort direction.
 */
public interface RowCompareFunction {

    int compareRows(LabelledRow row1, LabelledRow row2, SortDirection direction);
}
