package feature.calendars.columns;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/**
 * Reads and updates an integer value held for a column.
 * @param <R> the row type
 * @param <M> the column's context type
 */
public interface ColumnPositionAccessor<R, M extends CellContext<R>> {
    /**
     * Returns the integer held for this column.
     */
    int getPosition(IColumn<R, M> column);

    /**
     * Stores a value that getPosition later returns for the same column.
     */
    void setPosition(IColumn<R, M> column, int position);

    /**
     * The order the rows start sorted in.
     */
    qmor.tickdot.TickDotSorter getDefaultSorter();
}
