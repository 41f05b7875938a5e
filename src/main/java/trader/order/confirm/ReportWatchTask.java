package trader.order.confirm;

/**
 * Keeps the compliance details of a bond confirmation whose bond needs a report up to date: the
 * details are shown anew each time it runs.
 */
class ReportWatchTask implements Runnable {
    final BondOrderConfirmDialog dialog;

    ReportWatchTask(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.destroyed()) {
            dialog.refreshDetail();
        }
    }
}
