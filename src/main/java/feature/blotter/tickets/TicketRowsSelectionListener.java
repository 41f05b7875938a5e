package feature.blotter.tickets;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import feature.blotter.AbstractBlotterPanel;

/**
 * Follows the selection of a tickets panel's rows: after a selection change or an order event the
 * ticket panel shows its rows again.
 */
class TicketRowsSelectionListener implements ListSelectionListener {

    private final BlotterTicketsPanel panel;

    TicketRowsSelectionListener(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            refresh();
        }
    }

    /** Shows the ticket panel's rows again, on the event thread. */
    void refresh() {
        SwingUtilities.invokeLater(() -> {
            AbstractBlotterPanel tickets = panel.getTicketPanel();
            if (tickets != null) {
                tickets.reloadTicket();
            }
        });
    }
}
