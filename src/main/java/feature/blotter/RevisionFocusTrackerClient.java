/*
 * onRevision hands the work to the event thread because selecting and scrolling are Swing calls;
 * focus then finds the ticket by equality among the table's model rows.
 */
package feature.blotter;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderRow;

/**
 * Selects the revised ticket in the tickets table and scrolls it into view.
 */
class RevisionFocusTrackerClient implements RevisionFocusTracker {
    private final TicketsTable table;

    RevisionFocusTrackerClient(TicketsTable table) {
        this.table = table;
    }

    @Override
    public void onRevision(Order ticket) {
        if (ticket == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> focus(ticket));
    }

    private void focus(Order ticket) {
        OrderRow[] rows = table.getAllRowObjects();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && ticket.equals(rows[i].order())) {
                // The model index is converted to a view index because sorting or filtering may
                // reorder rows; a negative result means the row is filtered out, so nothing is
                // selected.
                int view = table.convertRowIndexToView(i);
                if (view < 0) {
                    return;
                }
                table.getSelectionModel().setSelectionInterval(view, view);
                Rectangle r = table.getCellRect(view, 0, true);
                table.scrollRectToVisible(r);
                return;
            }
        }
    }
}
