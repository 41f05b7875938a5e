package feature.optionhedger;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;

/**
 * The table model of a hedge table: its rows in the columns of the layout, replaced as a whole
 * when the positions are loaded again, with the action a row's roll button starts.
 *
 * @param <T> the row type
 */
public abstract class HedgeTableModel<T> extends CellContext<T> {

    private volatile boolean adjusting;

    protected HedgeTableModel(ColumnLayout2 columnLayout) {
        super(columnLayout);
    }

    /** Starts the roll of the row: the user picks what the position is rolled to. */
    public abstract void rollRow(T item);

    /** Replaces the rows by the collection; null leaves the table empty. */
    public void setRows(RowCollection<T> rows) {
        adjusting = true;
        try {
            setRowCollection(rows != null ? rows : createRowCollection());
        } finally {
            adjusting = false;
        }
        fireTableDataChanged();
    }

    /** The row at the index. */
    public T getRow(int index) {
        return getRows().get(index);
    }

    /** Whether the rows are being replaced just now. */
    public boolean isAdjusting() {
        return adjusting;
    }

    /** Drops the rows; the model is not used afterwards. */
    public void destroy() {
        clearRows();
    }
}
