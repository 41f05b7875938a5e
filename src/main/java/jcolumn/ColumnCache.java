package jcolumn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Values worked out for cells, kept by key so they are built once and shared. Safe to use from
 * several threads.
 */
public class ColumnCache {

    private final Map<Object, Object> values = new ConcurrentHashMap<>();

    /** The value kept under the key, built by the factory the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public <K, V> V get(K key, Function<? super K, ? extends V> factory) {
        return (V) values.computeIfAbsent(key, k -> factory.apply((K) k));
    }

    /** Drops the value kept under the key, so the next request builds it again. */
    public void remove(Object key) {
        values.remove(key);
    }

    /** Drops every value. */
    public void clear() {
        values.clear();
    }
}
