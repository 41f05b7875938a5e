package feature.diagnostics.customspread;

/**
 * Rebuilds the spread tree from the spread registry and reloads the tree model.
 */
class SpreadsRefreshTask implements Runnable {
    private final CustomSpreadPanel panel;

    SpreadsRefreshTask(CustomSpreadPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        CustomSpreadPanel.getRoot(panel).populate();
        CustomSpreadPanel.getModel(panel).reload();
    }
}
