/*
 * Backs out trades for one account when run, but only if the trading summary reports a snapshot;
 * otherwise it logs an error and does nothing.
 */
package feature.combo.position;

import jalrotor.def.AccountSpec;

import talrenex.AccountTradingSummary;

class BackoutTradesTask implements Runnable{
    final AccountTradingSummary snapshotCheck;
    final AccountSpec account;

    final ComboPositionTracker tracker;

    BackoutTradesTask(ComboPositionTracker tracker, AccountTradingSummary snapshotCheck, AccountSpec account) {
        this.tracker = tracker;
        this.snapshotCheck = snapshotCheck;
        this.account = account;
    }

    @Override
    public void run() {
        // The snapshot is looked up by the account id of the manager's daily P&L, not by the
        // account field. That field is only logged and passed on to backoutTrades.
        if (snapshotCheck.isSnapshotAvailable(ComboPositionTracker.getManager(tracker).getDailyPnl().getAccountId())) {
            ComboPositionTracker.LOG.trace(String.format("backoutTradesPositions-after-DailyPnLResponse: snapshot available: account=%s", account));

            tracker.backoutTrades(account, snapshotCheck);
        }
        else {
            ComboPositionTracker.LOG.error(String.format("backoutTradesPositions-after-DailyPnLResponse: snapshot NOT available: account=%s", account));
        }
    }
}
