package feature.diagnostics.scanner;

/**
 * Rebuilds the view's tree from current data and tells the tree model its structure changed.
 */
class ScannerRefreshTask implements Runnable {
    private final ScannerTreeView view;

    ScannerRefreshTask(ScannerTreeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ScannerTreeView.rootOf(view).reload();
        ScannerTreeView.modelOf(view).reload();
    }
}
