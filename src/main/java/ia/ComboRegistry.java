package ia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalvatra.api.ComboKeyITF;

/**
 * The combo keys the analytics met, by combo id, so a combo's legs and ratios can be found from
 * its id later.
 */
public class ComboRegistry {

    private final Map<String, ComboKeyITF> keys = new ConcurrentHashMap<>();

    /** Keeps the key under its id; the key of no combo, or one without an id, is not kept. */
    public void register(ComboKeyITF key) {
        if (key == null || key == ComboKeyITF.NULL) {
            return;
        }
        String id = key.getId();
        if (id != null && !id.isEmpty()) {
            keys.put(id, key);
        }
    }

    /** Keeps the key under its id, as register. */
    public void add(ComboKeyITF key) {
        register(key);
    }

    /** The key kept under the id; null when none is. */
    public ComboKeyITF get(String id) {
        return id == null ? null : keys.get(id);
    }
}
