package jutils.thread;

import jalrotor.models.Callback;

/**
 * A loader of values by key, e.g. of volatility curves by contract.
 */
public interface ActionHelper<K, V> {

    /** Starts loading the value of the key; the callback gets it, or null when none could be had. */
    void load(K key, Callback<V> callback);
}
