package feature.futtermstruct;

import jclient.record.KeepAlivePreference;

/**
 * Defaults of the market data subscriptions of the futures term structure window.
 */
public final class SubscriptionDefaults {

    /**
     * Keep-alive preference of the price subscriptions of the structure's contracts: the window
     * subscribes and desubscribes them with its dates, so data kept alive from an earlier
     * subscription of the same contract may serve them.
     */
    public static final KeepAlivePreference KEEP_ALIVE = KeepAlivePreference.CACHE_IS_OK;

    private SubscriptionDefaults() {
    }
}
