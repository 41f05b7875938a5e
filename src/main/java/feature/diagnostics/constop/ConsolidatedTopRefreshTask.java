package feature.diagnostics.constop;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class ConsolidatedTopRefreshTask implements Runnable {
    private final ConsolidatedTopPanel panel;

    ConsolidatedTopRefreshTask(ConsolidatedTopPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ConsolidatedTopPanel.getRoot(panel).populate();
        ConsolidatedTopPanel.getModel(panel).reload();
    }
}
