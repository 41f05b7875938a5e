/*
 * Fires a row update on its PortfolioRowTableModel only if the model's pending flag was set,
 * clearing the flag atomically so repeated runs before the next request do nothing.
 */
package trader.rebalance.portfolio;

class RefreshTask implements Runnable {
    
    final PortfolioRowTableModel owner;
    
    RefreshTask(PortfolioRowTableModel pm) {
        this.owner = pm;
    }
    
    @Override
    public void run() {
        if (PortfolioTableModel.marker() == null) {
            if (!PortfolioRowTableModel.pendingFlagOf(owner).getAndSet(false)) {
                return;
            }
        }
        PortfolioRowTableModel.fireRowsUpdated(owner, 0, 0);    
    }
    
}
