/*
 * May be run on any thread: it only queues the redraw, so the table is touched on the Swing event
 * thread.
 */
package feature.blotter.tickets;

import javax.swing.SwingUtilities;

import feature.blotter.BlotterContext2;

/** Redraws a tickets panel's orders table on the event thread. */
class EdtTask implements Runnable {

    private final BlotterTicketsPanel panel;

    EdtTask(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> {
            BlotterContext2 orders = panel.getOrdersPanel();
            // The orders panel may be null; then nothing is redrawn.
            if (orders != null) {
                orders.refresh();
            }
        });
    }
}
