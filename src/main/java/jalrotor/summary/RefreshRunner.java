package jalrotor.summary;

/**
 * The task of the summary panel's refresh timer: requests the summary of the selection when it
 * has changed since the last request.
 */
class RefreshRunner implements Runnable {
    final SummaryPanel panel;

    RefreshRunner(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshData(false);
    }
}
