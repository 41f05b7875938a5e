/*
 * Runnable that starts the given DailyPnLManager through its static start method.
 */
package feature.pnl;

class PnlStartTask implements Runnable {
    final DailyPnLManager pnl;

    PnlStartTask(DailyPnLManager pnl) {
        this.pnl = pnl;
    }

    @Override
    public void run() {
        DailyPnLManager.start(pnl);
    }
}
