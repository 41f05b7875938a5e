/*
 * Runnable that stops the given DailyPnLManager through its static stop method.
 */
package feature.pnl;

class PnlStopTask implements Runnable {
    final DailyPnLManager pnl;

    PnlStopTask(DailyPnLManager pnl) {
        this.pnl = pnl;
    }

    @Override
    public void run() {
        DailyPnLManager.stop(pnl);
    }
}
