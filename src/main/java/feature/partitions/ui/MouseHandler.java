package feature.partitions.ui;

import javax.swing.SwingUtilities;

import feature.activitymonitor.ui.ActivityPanel;

import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * Adds the contracts a buy's lookup found to the model, on the event thread: each becomes a new
 * row under the model's parent row, which is then bought. Nothing happens when the model's page
 * is not shown in an activity panel.
 */
class MouseHandler implements Runnable {
    private final PartitionBuyCallback handler;
    private final OrderBatch batch;

    MouseHandler(PartitionBuyCallback handler, OrderBatch batch) {
        this.handler = handler;
        this.batch = batch;
    }

    @Override
    public void run() {
        PartitionTableModel page = handler.owner.getPage();
        ActivityPanel panel = page == null ? null
                : (ActivityPanel) SwingUtilities.getAncestorOfClass(ActivityPanel.class, page.getTableComponent());
        if (panel == null) {
            return;
        }
        for (DerivativeCacheEntry entry : batch) {
            Contract2 contract = new Contract2(entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency());
            CtciSessionManager row = PartitionBuyCallback.createRowFor(handler, panel);
            PartitionBuyCallback.insertRowFor(handler, panel, contract, row);
            PartitionBuyCallback.buyRow(handler, panel);
        }
    }
}
