package feature.blotter.tickets.history;

import javax.swing.SwingUtilities;

import jutils.Listener;

import talrenex.ExecTableColumnCollection;

/** Shows the columns of the history table anew when the shown columns change. */
class ColumnCollectionListener implements Listener<ExecTableColumnCollection> {

    private final HistoryTable table;

    ColumnCollectionListener(final HistoryTable table) {
        this.table = table;
    }

    @Override
    public void onStateChanged(final ExecTableColumnCollection columns) {
        if (SwingUtilities.isEventDispatchThread()) {
            table.refreshColumns();
        } else {
            SwingUtilities.invokeLater(table::refreshColumns);
        }
    }
}
