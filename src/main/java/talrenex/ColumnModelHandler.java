package talrenex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Follows the columns the user drags in the header, so the new order reaches the column settings
 * when the drag ends. Widths are handled by the table's resize callback.
 */
class ColumnModelHandler implements TableColumnModelListener {
    final ExecReportTable table;

    ColumnModelHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        ExecReportTable.handleColumnMoved(table, e);
    }

    // Added and removed columns come from the settings themselves; nothing to copy back.
    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
