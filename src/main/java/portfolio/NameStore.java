package portfolio;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The names a portfolio page keeps for what its rows stand for, such as the name typed for a
 * model, by key; the null key holds the name of the page's own model. Listeners hear of every
 * name stored.
 */
public class NameStore {

    /** Stands for the null key, which the map cannot hold. */
    private static final String PAGE_KEY = "";

    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final List<BiConsumer<String, String>> listeners = new CopyOnWriteArrayList<>();

    /** Keeps the name under the key; a null or blank name removes it. */
    public void store(String key, String name) {
        String k = key == null ? PAGE_KEY : key;
        if (name == null || name.trim().isEmpty()) {
            names.remove(k);
        } else {
            names.put(k, name.trim());
        }
        for (BiConsumer<String, String> listener : listeners) {
            listener.accept(key, name);
        }
    }

    /** The name kept under the key, or null. */
    public String get(String key) {
        return names.get(key == null ? PAGE_KEY : key);
    }

    public void clear() {
        names.clear();
    }

    /** The listener gets the key and the name of each store. */
    public void addListener(BiConsumer<String, String> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BiConsumer<String, String> listener) {
        listeners.remove(listener);
    }
}
