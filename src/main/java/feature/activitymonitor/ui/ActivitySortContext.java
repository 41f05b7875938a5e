package feature.activitymonitor.ui;

import jcolumn.sort.SortContext;

/**
 * The sort context of an activity monitor table: P&L and contract columns sort its rows by the
 * values they compute rather than by their cell text.
 */
public interface ActivitySortContext<T> extends SortContext<T> {

    /** The comparator the table sorts its rows with from now on. */
    void setComparator(jcolumn.ColumnComparator comparator);
}
