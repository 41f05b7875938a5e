package feature.diagnostics.contracts;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class ContractsRefreshTask implements Runnable {
    private final ContractsPanel panel;

    ContractsRefreshTask(ContractsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ContractsPanel.getRoot(panel).populate();
        ContractsPanel.getModel(panel).reload();
    }
}
