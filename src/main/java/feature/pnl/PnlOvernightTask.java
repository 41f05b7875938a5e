/*
 * Runnable that passes the scheduled overnight trigger to the position events service of the
 * manager's client context.
 */
package feature.pnl;

class PnlOvernightTask implements Runnable {
    final DailyPnLManager pnl;

    PnlOvernightTask(DailyPnLManager pnl) {
        this.pnl = pnl;
    }

    @Override
    public void run() {
        pnl.getClientContext().getServices().getPositionEvents().onOvernightUponScheduledPositionUpdates();
    }
}
