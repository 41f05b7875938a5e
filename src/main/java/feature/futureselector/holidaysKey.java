package feature.futureselector;

/**
 * Runs once the details of the selector's futures arrived: the rows show them, and a choice made
 * in the selector is published again with them.
 */
class holidaysKey implements Runnable {
    final FutureSelectPanel panel;
    final boolean fromTable;

    holidaysKey(FutureSelectPanel panel, boolean fromTable) {
        this.panel = panel;
        this.fromTable = fromTable;
    }

    @Override
    public void run() {
        FutureSelectPanel.onDetailsLoaded(panel, fromTable);
    }
}
