package feature.blotter.tickets.history;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Keeps a history table showing its newest entry as entries come in. */
class ScrollToNewestListener implements TableModelListener {

    private HistoryTable table;

    /** Follows the table's rows; attaching to the table followed already changes nothing. */
    void attach(final HistoryTable table) {
        SwingUtilities.invokeLater(() -> {
            if (this.table == table) {
                return;
            }
            if (this.table != null) {
                this.table.getHistoryModel().removeTableModelListener(this);
            }
            this.table = table;
            if (table != null) {
                table.getHistoryModel().addTableModelListener(this);
            }
        });
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        final HistoryTable t = table;
        SwingUtilities.invokeLater(() -> {
            int last = t == null ? -1 : t.getRowCount() - 1;
            if (last >= 0) {
                t.scrollRectToVisible(t.getCellRect(last, 0, true));
            }
        });
    }
}
