package ixnorel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners waiting on requests, filed under the request's listener key (its request id).
 */
public class RequestListeners {
    private final Map<String, RequestListener> byKey = new ConcurrentHashMap<>();

    /** Files the listener under the key, replacing any listener filed there before. */
    public void add(String key, RequestListener listener) {
        if (key != null && listener != null) {
            byKey.put(key, listener);
        }
    }

    /** Drops the listener filed under the key, returning it. */
    public RequestListener remove(String key) {
        return key == null ? null : byKey.remove(key);
    }

    /** The listener filed under the key, or null when none waits on it. */
    public RequestListener find(String key) {
        return key == null ? null : byKey.get(key);
    }
}
