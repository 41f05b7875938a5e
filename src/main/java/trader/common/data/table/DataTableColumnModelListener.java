package trader.common.data.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Writes the widths of a data table's columns back to their layout columns whenever the user
 * resizes one (a margin change).
 */
class DataTableColumnModelListener implements TableColumnModelListener {

    private final DataTableColumnModel model;

    DataTableColumnModelListener(DataTableColumnModel model) {
        this.model = model;
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        model.updateColumnWidths();
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // widths of new columns come from the layout already
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        // nothing to write back for a removed column
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // moves are handled by the table's column move handling
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        // column selection is not used by data tables
    }
}
