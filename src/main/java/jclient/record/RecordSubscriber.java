package jclient.record;

/**
 * A subscriber to a contract's market data record that states whether it may be served from data
 * kept alive; its state in the record is the one for its preference.
 */
public interface RecordSubscriber extends RecordHandle, KeepAlivePreferenceProvider {

    /** A fresh subscription unless the subscriber says otherwise. */
    @Override
    default KeepAlivePreference getKeepAlivePreference() {
        return KeepAlivePreference.AS_IS;
    }

    /** Kept alive data may serve the subscriber when its preference allows a cache. */
    @Override
    default boolean keepAliveAllowed() {
        return getKeepAlivePreference() == KeepAlivePreference.CACHE_IS_OK;
    }
}
