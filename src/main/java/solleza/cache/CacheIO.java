package solleza.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide cache of loaded data blocks by key; cleared when the factory windows are destroyed. */
public class CacheIO {
    private static final Map<String, Object> s_entries = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        s_entries.put(key, value);
    }

    public static Object get(String key) {
        return s_entries.get(key);
    }

    /** Drops every cached entry. */
    public static void clear() {
        s_entries.clear();
    }
}
