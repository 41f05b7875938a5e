package jalrotor.summary;

import javax.swing.SwingUtilities;

/**
 * Run when a summary request of the panel has its data: redraws the summary table and, where it
 * is shown, the market value table, on the event thread.
 */
class RequestCallback implements Runnable {
    final SummaryPanel panel;

    RequestCallback(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        panel.table.repaint();
        if (panel.marketValueTable != null) {
            panel.marketValueTable.repaint();
        }
    }
}
