package jalrorio;

import jsecdef.ColumnDescriptor;
import jsecdef.ColumnIdEnum;
import jsecdef.ColumnSource;

/**
 * Follows a filter panel of a hot list (see ComboPanel): which rows it shows, and what the user
 * selects and changes in them.
 */
public interface HotListSelectionListener {

    /** The table the selection acts on. */
    OkAction getTable();

    /** Whether the table has changes not yet applied. */
    boolean isDirty();

    /** The value of the column changed; with tryToKeepData the rows keep what they can. */
    void onCellChanged(ColumnIdEnum id, boolean tryToKeepData);

    /** A cell of the column was selected. */
    void onCellSelected(ColumnIdEnum id);

    /** The panel's rows were built again. */
    void refresh();

    /** The selection of a row changed. */
    void onRowSelected(ColumnDescriptor selectedRows);

    /** The filter rows the panel shows. */
    ColumnSource getColumns();
}
