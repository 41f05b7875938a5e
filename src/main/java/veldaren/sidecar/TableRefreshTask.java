package veldaren.sidecar;

/**
 * Delayed refresh of a table sidecar: scrolls the table back to the anchored selection.
 */
class TableRefreshTask implements Runnable {
    private final TableSidecarStrategy owner;

    TableRefreshTask(TableSidecarStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TableSidecarStrategy.refresh(owner);
    }
}
