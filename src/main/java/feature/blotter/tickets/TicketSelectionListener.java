package feature.blotter.tickets;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Tells a tickets panel that the selection of its orders table settled. */
class TicketSelectionListener implements ListSelectionListener {

    private final BlotterTicketsPanel panel;

    TicketSelectionListener(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            panel.onTicketSelectionChanged();
        }
    }
}
