package feature.diagnostics.deep;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class DeepRefreshTask implements Runnable {
    private final DeepMarketDataPanel panel;

    DeepRefreshTask(DeepMarketDataPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        DeepMarketDataPanel.rootOf(panel).refresh();
        DeepMarketDataPanel.treeModelOf(panel).reload();
    }
}
