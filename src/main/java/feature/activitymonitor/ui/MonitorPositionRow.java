package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.PositionEntry;

/**
 * The row of the activity monitor heading the rows of one position. It remembers whether the
 * last cost basis total of its rows met a row whose cost basis could not be computed, so the
 * cost basis column can mark the total.
 */
public class MonitorPositionRow extends PositionEntry {

    private volatile boolean failedCostBasis;

    public MonitorPositionRow(BlotterComponent owner, Contract2 contract, AccountSpec account) {
        super(owner, contract, account);
    }

    /** Whether a row of the last cost basis total had no cost basis. */
    public boolean hasFailedCostBasis() {
        return failedCostBasis;
    }

    public void setFailedCostBasis(boolean failed) {
        failedCostBasis = failed;
    }
}
