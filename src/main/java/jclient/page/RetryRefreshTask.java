package jclient.page;

/** Tries again to fill a completed orders page that was still empty at its last refresh. */
class RetryRefreshTask implements Runnable {

    private final CompletedOrdersTable table;

    RetryRefreshTask(CompletedOrdersTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.refreshIfEmpty(table.getRowCollection());
    }
}
