package jutils.thread;

import jalrotor.models.Callback;
import jutils.PendingHandle;

/**
 * Loads a value for a key in the background. The loader completes the pending handle once the
 * request is under way and hands the value to the callback when it arrives.
 *
 * @param <K> the key, e.g. a contract
 * @param <V> the value loaded for it
 */
public interface Loader<K, V> {

    /**
     * Starts loading the value of the key.
     *
     * @param key      what to load the value for
     * @param handle   completed by the loader; a handle that is already done means the caller no
     *                 longer waits
     * @param callback receives the value
     */
    void loadImpliedVol(K key, PendingHandle handle, Callback<V> callback);

    /** Same as {@link #loadImpliedVol(Object, PendingHandle, Callback)}. */
    default void load(K key, PendingHandle handle, Callback<V> callback) {
        loadImpliedVol(key, handle, callback);
    }
}
