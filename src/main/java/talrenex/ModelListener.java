package talrenex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Keeps the status label and the owner in step with the rows of the model. */
class ModelListener implements TableModelListener {
    final ExecReportTable table;

    ModelListener(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        ExecReportTable.handleUpdateStatusLabel(table);
        // A changed row count is shown by the owner's status line.
        if (e.getType() != TableModelEvent.UPDATE || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            ExecReportTable.handleRefreshOwner(table);
        }
    }
}
