package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;

import jsecdef.DerivativeCacheEntry;

/**
 * The row of the activity monitor heading the rows of one expiry and right, as the contract
 * grouping shows them.
 */
public class ColumnCategory extends ExpiryActivity {

    public ColumnCategory(BlotterComponent owner, DerivativeCacheEntry expiry, AccountSpec account) {
        super(owner, expiry, account);
    }

    @Override
    public String toString() {
        return "Expiry and right " + getExpiry();
    }
}
