package jclient.record;

import jclient.ClientContext;
import jclient.Contract;
import jclient.Contract2;

/**
 * The session's market data subscriptions as views see them: whether a contract is subscribed,
 * and whether its data comes as snapshots rather than streaming.
 */
public class SubscriptionRegistry {

    /** Whether views tell streaming subscriptions from snapshot ones. */
    public static final class Settings {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    /**
     * True when the contract's market data is subscribed. AS_IS counts only the session's own
     * subscription; the other preferences also count data kept alive on the contract.
     */
    public boolean isSubscribed(Contract contract, KeepAlivePreference preference) {
        if (!(contract instanceof Contract2) || !ClientContext.hasInstance()) {
            return false;
        }
        Contract2 c = (Contract2) contract;
        if (ClientContext.getInstance().getMarketDataManager().isSubscribed(c)) {
            return true;
        }
        return preference != null && preference != KeepAlivePreference.AS_IS && c.isSubscribed();
    }

    /** True when the contract's data is given as snapshots, by its state or its reported permissions. */
    public boolean isSnapshot(Contract contract) {
        if (!(contract instanceof Contract2) || !ClientContext.hasInstance()) {
            return false;
        }
        ClientContext session = ClientContext.getInstance();
        Contract2 c = (Contract2) contract;
        return session.isSnapshot(c) || session.getMarketDataManager().getSnapshotRegistry().contains(c);
    }
}
