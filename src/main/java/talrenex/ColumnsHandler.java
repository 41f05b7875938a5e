/*
 * Rebuilds an execution table when its column settings change, always on the Swing event thread:
 * the table model reports a structure change, then the table applies its column layout.
 */
package talrenex;

import javax.swing.SwingUtilities;

import jutils.Listener;

/** Rebuilds the table's columns when its column settings change. */
class ColumnsHandler implements Listener<ExecTableColumnCollection> {
    final ExecReportTable table;

    ColumnsHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void onStateChanged(ExecTableColumnCollection columns) {
        // Calls from other threads are posted with invokeLater, so the table is only changed on
        // the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            relayout();
        } else {
            SwingUtilities.invokeLater(this::relayout);
        }
    }

    private void relayout() {
        // The structure change comes first, so the layout is applied to the columns it leaves.
        ExecReportTable.modelOf(table).fireTableStructureChanged();
        table.applyColumnLayout();
    }
}
