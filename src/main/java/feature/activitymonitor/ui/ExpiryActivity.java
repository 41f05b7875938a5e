package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.PositionEntry;

import jsecdef.DerivativeCacheEntry;

/**
 * The row of the activity monitor heading the rows of one expiry: the rows whose contracts share
 * the definition of that expiry.
 */
public class ExpiryActivity extends PositionEntry {
    private final DerivativeCacheEntry expiry;

    public ExpiryActivity(BlotterComponent owner, DerivativeCacheEntry expiry, AccountSpec account) {
        super(owner, account);
        this.expiry = expiry;
    }

    /** The definition of the contract's expiry, which its rows are grouped by. */
    public static DerivativeCacheEntry expiryOf(Contract2 model) {
        return model.getSecdef();
    }

    public DerivativeCacheEntry getExpiry() {
        return expiry;
    }

    @Override
    public String toString() {
        return "Expiry " + expiry;
    }
}
