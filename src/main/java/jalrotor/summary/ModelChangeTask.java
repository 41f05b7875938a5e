package jalrotor.summary;

/**
 * Run on the event thread after the allocation models changed: the summary shown may no longer
 * match them, so it is requested again even when the selection is the same.
 */
class ModelChangeTask implements Runnable {
    final SummaryPanel panel;

    ModelChangeTask(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshData(true);
    }
}
