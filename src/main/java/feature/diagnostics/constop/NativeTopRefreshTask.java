package feature.diagnostics.constop;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class NativeTopRefreshTask implements Runnable {
    private final NativeTopPanel panel;

    NativeTopRefreshTask(NativeTopPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        NativeTopPanel.getRoot(panel).populate();
        NativeTopPanel.getModel(panel).reload();
    }
}
