package feature.diagnostics.dividends;

/**
 * Rebuilds the dividends tree and reloads the tree model.
 */
class DividendsRefreshTask implements Runnable {
    private final DividendsPanel panel;

    DividendsRefreshTask(DividendsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        DividendsPanel.rootOf(panel).populate();
        DividendsPanel.treeModelOf(panel).reload();
    }
}
