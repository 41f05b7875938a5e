package jclient.record;

/**
 * Exposes a KeepAlivePreference through a single getter.
 */
public interface KeepAlivePreferenceProvider {

    KeepAlivePreference getKeepAlivePreference();
}
