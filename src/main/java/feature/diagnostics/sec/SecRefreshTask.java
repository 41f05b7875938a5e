package feature.diagnostics.sec;

/**
 * Rebuilds the view's tree from current data and tells the tree model its structure changed.
 */
class SecRefreshTask implements Runnable {
    private final SecTreeView view;

    SecRefreshTask(SecTreeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SecTreeView.rootOf(view).load();
        SecTreeView.modelOf(view).reload();
    }
}
