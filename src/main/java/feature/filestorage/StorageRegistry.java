package feature.filestorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The session's storages, one per type and key. A type makes the storage of a key when it is
 * first asked for.
 */
public final class StorageRegistry {
    private static final Map<Function<String, ?>, Map<String, Object>> STORAGES = new ConcurrentHashMap<>();

    private StorageRegistry() {
    }

    /** The storage of the type under the key, made on first use and kept. */
    public static Object get(String key, Function<String, ?> type) {
        return STORAGES.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).computeIfAbsent(key, type::apply);
    }

    /** The storage of the type under the key if one was made; null otherwise. */
    public static Object lookup(String key, Function<String, ?> type) {
        Map<String, Object> storages = STORAGES.get(type);
        return storages == null || key == null ? null : storages.get(key);
    }
}
