/*
 * A Swing column model whose columns are TableColumnEntry objects taken from a ColumnSource and
 * tied to one DataTable. attachTable stores the table, registers a single
 * DataTableColumnModelListener and refreshes every entry. setColumnSource swaps the source,
 * rebuilds the columns with consecutive model indices, and then sends listeners one summary event.
 * Entry refresh and reset share one monitor with width syncing, and the updating flag stops width
 * syncing that is re-entered from inside those loops.
 */
package trader.common.data.table;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;

public class DataTableColumnModel extends DefaultTableColumnModel {
    private ColumnSource columnSource;
    /**
     * True only inside the refresh and reset loops, so a width sync reached on the same thread
     * from within them, for example through a listener callback, returns without touching widths.
     */
    private volatile boolean updating = false;
    private DataTable table;
    private DataTableColumnModelListener columnModelListener;

    public javax.swing.JTable getTable() {
        return this.table;
    }

    public DataTableColumnModel() {
        // Selection mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one column can be
        // selected, and a column margin of 0 leaves no gap between columns.
        this.setSelectionModel(this.createSelectionModel());
        this.setColumnSelectionAllowed(false);
        this.getSelectionModel().setSelectionMode(0);
        this.getSelectionModel().setAnchorSelectionIndex(0);
        this.setColumnMargin(0);
        this.setColumnSelectionAllowed(false);
    }

    public final void attachTable(DataTable table) {
        // The table is stored before the refresh because isResizing and getTable read this field.
        this.table = table;
        this.installListener();
        this.refreshColumns();
    }

    /** Attaches the table the first time, or after another table held the model. */
    public void setTable(DataTable table) {
        // Passing the table that is already attached does nothing, so the listener is not
        // reinstalled and the columns are not refreshed again.
        if (this.table != table) {
            attachTable(table);
        }
    }

    public void onColumnsChanged() {
    }

    private final void installListener() {
        // Any listener installed earlier is removed first, so repeated attaches leave exactly one
        // listener of this kind on the model.
        if (this.columnModelListener != null) {
            this.removeColumnModelListener(this.columnModelListener);
        }
        this.columnModelListener = new DataTableColumnModelListener(this);
        this.addColumnModelListener(this.columnModelListener);
    }

    protected boolean isResizing() {
        // Returns false when there is no table or no header, and otherwise true only while the
        // header reports a column being dragged to a new width.
        return this.table == null ? false : this.table.getTableHeader() == null ? false : this.table.getTableHeader().getResizingColumn() != null;
    }

    protected synchronized void updateColumnWidths() {
        // Syncing is skipped during a user resize so the widths being dragged are not overwritten
        // from the entries.
        if (!this.updating && !this.isResizing()) {
            for(int i = 0; i < this.getColumnCount(); ++i) {
                ((TableColumnEntry)this.getColumn(i)).syncWidth();
            }

        }
    }

    protected final synchronized void refreshColumns() {
        this.updating = true;

        // The finally block clears the flag even if an entry's refresh throws, so width syncing
        // does not stay disabled.
        try {
            for(int i = 0; i < this.getColumnCount(); ++i) {
                ((TableColumnEntry)this.getColumn(i)).refresh();
            }
        } finally {
            this.updating = false;
        }

    }

    protected final synchronized void resetColumns() {
        this.updating = true;

        try {
            for(int i = 0; i < this.getColumnCount(); ++i) {
                ((TableColumnEntry)this.getColumn(i)).reset();
            }
        } finally {
            this.updating = false;
        }

    }

    /**替换列数据源并重建TableColumn*/
    protected void setColumnSource(ColumnSource newColumnSource) {
        // The listeners are detached while columns are removed and added, so they get no
        // per-column events and receive only the single summary event fired at the end.
        TableColumnModelListener[] listeners = this.getColumnModelListeners();
        TableColumnModelListener[] listener2Array = listeners;
        int listenerCount = listeners.length;

        int i;
        for(i = 0; i < listenerCount; ++i) {
            this.removeColumnModelListener(listener2Array[i]);
        }

        int removeCount = 0;
        int newColumnCount = 0;
        if (this.columnSource != null) {
            // The removal count comes from the old source's own column count, not from the number
            // of columns the model currently holds.
            removeCount = this.columnSource.columnCount();
            this.removeAllColumns();
        }

        this.columnSource = newColumnSource;
        if (this.columnSource != null) {
            newColumnCount = this.columnSource.columnCount();
            this.rebuildColumns();
        }

        TableColumnModelListener[] listeners2 = listeners;
        listenerCount = listeners.length;

        for(i = 0; i < listenerCount; ++i) {
            this.addColumnModelListener(listeners2[i]);
        }

        // Only one event fires. If the new source has columns, an add event covers 0..n even when
        // old columns were removed; for example, old 5 and new 3 gives only an add event for 0 to
        // 3. A removal event fires only when the new source is null or empty.
        if (newColumnCount != 0) {
            this.fireColumnAdded(new TableColumnModelEvent(this, 0, newColumnCount));
            return;
        }

        if (removeCount != 0) {
            this.fireColumnRemoved(new TableColumnModelEvent(this, 0, removeCount));
        }

    }

    public TableColumnEntry getColumnAt(int index) {
        // This reads the source's entry, not the model's column, so it matches the model only
        // while the columns are in source order, as rebuildColumns leaves them.
        return this.columnSource.getEntry(index);
    }

    /**通过ColumnId找到当前是第几列*/
    public final int findColumnIndex(int columnId) {
        // Stays -1 when no column has the id, and for duplicate ids the lowest index wins.
        int idx = -1;

        for(int i = 0; i < this.getColumnCount(); ++i) {
            TableColumnEntry columnEntry = this.getColumnAt(i);
            if (columnEntry.getColumnId() == columnId) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    public void rebuildColumns() {
        this.addColumnsFrom(0, this.columnSource);
    }

    protected final int addColumnsFrom(int startIndex, ColumnSource source) {
        // Model indices run from startIndex, and the next free index is returned; with a start of
        // 0 and four entries they get 0 to 3 and 4 is returned.
        int modelIndex = startIndex;
        ColumnIterator iterator = source.iterator();

        while(iterator.hasNext()) {
            TableColumnEntry entry = iterator.next();
            entry.setModelIndex(modelIndex++);
            this.addColumn(entry);
        }

        return modelIndex;
    }

    protected final void removeAllColumns() {
        // Always removing index 0 avoids skipping columns as the remaining ones shift down.
        while(this.getColumnCount() > 0) {
            this.removeColumn(this.getColumn(0));
        }

    }
}
