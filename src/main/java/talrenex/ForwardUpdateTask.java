/*
 * Captures an update's arguments when it is built and, when run, hands them unchanged with the
 * owning summary to SmallGroupTradingSummary.forwardUpdateOf.
 */
package talrenex;

import jalrotor.def.AccountSpec;

/** A forwarded P&L update held until the group summary has its first snapshot. */
class ForwardUpdateTask implements Runnable {

    private final SmallGroupTradingSummary owner;
    private final int snapshotId;
    private final double pnlFactor;
    private final AccountSpec account;
    private final boolean isClose;

    ForwardUpdateTask(SmallGroupTradingSummary owner, int snapshotId, double pnlFactor, AccountSpec account,
            boolean isClose) {
        this.owner = owner;
        this.snapshotId = snapshotId;
        this.pnlFactor = pnlFactor;
        this.account = account;
        this.isClose = isClose;
    }

    @Override
    public void run() {
        // All the fields are final, so each run passes exactly the values given to the
        // constructor.
        SmallGroupTradingSummary.forwardUpdateOf(owner, snapshotId, pnlFactor, account, isClose);
    }
}
