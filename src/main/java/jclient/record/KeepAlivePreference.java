package jclient.record;

/**
 * Whether a market data subscription may be served from a cached one that is kept alive.
 */
public enum KeepAlivePreference {
    /** A fresh subscription, no cache. */
    AS_IS,
    /** Cached data kept alive from an earlier subscription is fine. */
    CACHE_IS_OK,
    /** The subscriber keeps the subscription alive itself. */
    MANAGED_INTERNALLY;

    /** The preference of a provider, or AS_IS for anything else. */
    public static KeepAlivePreference resolve( Object source) {
        if ( source instanceof KeepAlivePreference) {
            return (KeepAlivePreference) source;
        }
        if ( source instanceof KeepAlivePreferenceProvider) {
            KeepAlivePreference p = ((KeepAlivePreferenceProvider) source).getKeepAlivePreference();
            return p != null ? p : AS_IS;
        }
        return AS_IS;
    }
}
