/*
 * Watches fundamentals snapshots for one table row's contract and refreshes that row when a record
 * update arrives. Updates are dropped while the row has no record; otherwise the refresh is handed
 * to the event dispatch thread. Snapshots are requested only when absent and only for contracts
 * that SnapshotSupport accepts. Requests are tagged as coming from the rebalance portfolio, and
 * keep-alive is not allowed.
 */
package trader.rebalance.portfolio;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.TableRow;
import jclient.record.FundamentalsNotification;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.SnapshotSupport;

import jutils.StringUtils;

public class PortfolioSnapshotObserver implements FundamentalsNotification {

    private final TableRow row;
    private final Contract2 security;

    public Contract2 getSecurity() {
        return security;
    }

    public PortfolioSnapshotObserver(TableRow row, Contract2 security) {
        this.row = row;
        this.security = security;
    }

    @Override
    public void onRecordUpdate(RecordEvent event) {
        if (this.row.getRecord() == null) {
            return;
        }
        // The refresh is posted to the EDT instead of running on the caller's thread.
        StringUtils.runInEdt((Runnable) this::refreshPortfolio);
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public boolean isSnapshotEligible() {
        return SnapshotSupport.isSupported(this.security);
    }

    /** How a snapshot is asked for when the record has none: only when it is absent. */
    public ITopOrSnapshotObserver.SnapshotRequestMode getRequestMode() {
        return ITopOrSnapshotObserver.SnapshotRequestMode.REQUEST_IF_ABSENT;
    }

    @Override
    public ITopOrSnapshotObserver.SnapshotRequestSource getRequestSource() {
        return ITopOrSnapshotObserver.SnapshotRequestSource.REBALANCE_PORTFOLIO;
    }

    private void refreshPortfolio() {
        this.row.refreshData();
    }
}
