package feature.diagnostics.esignal;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class ESignalRefreshTask implements Runnable {
    private final ESignalPanel panel;

    ESignalRefreshTask(ESignalPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ESignalPanel.rootOf(panel).refresh();
        ESignalPanel.treeModelOf(panel).reload();
    }
}
