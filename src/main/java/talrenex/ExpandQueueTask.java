package talrenex;

/**
 * The delayed rebuild of an expanded row's children.
 */
class ExpandQueueTask implements Runnable {
    private final PortfolioRow row;

    ExpandQueueTask(PortfolioRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        PortfolioRow.refreshOf(row);
    }
}
