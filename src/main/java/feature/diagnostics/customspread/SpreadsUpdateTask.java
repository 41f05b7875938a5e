package feature.diagnostics.customspread;

/**
 * Repaints the spread nodes after their records changed; run at most every 250 ms.
 */
class SpreadsUpdateTask implements Runnable {
    private final CustomSpreadPanel panel;

    SpreadsUpdateTask(CustomSpreadPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        CustomSpreadPanel.refreshTree(CustomSpreadPanel.getModel(panel), CustomSpreadPanel.getRoot(panel));
    }
}
