/*
 * Runs queued work on the caller's thread and refreshes the portfolio view only after every
 * pending update has been handled. Each refresh updates the row model, then the totals, then
 * revalidates the panel.
 */
package trader.rebalance.portfolio;

import jutils.thread.ProcessingQueue;

class SyncTaskQueue extends ProcessingQueue<Runnable> {
    final PortfolioTableModel model;

    @Override
    public void execute(final Runnable runnable) {
        // Runs the task inline, so it finishes before execute returns.
        runnable.run();
    }

    @Override
    public void refreshView() {
        // Refresh only once no updates are pending
        if (this.model.pendingUpdates.size() != 0) {
            return;
        }
        // Rows are refreshed before totals, so totals are computed from the refreshed rows.
        this.model.getRowModel().refresh();
        this.model.refreshTotals();
        PortfolioTableModel.panelOf(this.model).revalidate();
    }

    SyncTaskQueue(final PortfolioTableModel model) {
        super();
        this.model = model;
    }
}
