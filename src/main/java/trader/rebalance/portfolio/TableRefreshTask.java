/*
 * Clears the model's pending-refresh reference, then, if needsRefresh holds, has the sync queue
 * refresh its view and fires a full table-data change; when marker() is non-null it goes straight
 * to firing.
 */
package trader.rebalance.portfolio;

class TableRefreshTask implements Runnable {
    
    final PortfolioRowTableModel owner;
    
    TableRefreshTask(PortfolioRowTableModel pm) {
        this.owner = pm;
    }
    
    @Override
    public void run() {
        PortfolioRowTableModel.pendingRefresh(owner).set(null);
        if (PortfolioTableModel.marker() == null) {
            if (!owner.needsRefresh()) {
                return;
            }
            PortfolioRowTableModel.syncQueue(owner).refreshView();
        }
        owner.fireTableDataChanged();    
    }
    
}
