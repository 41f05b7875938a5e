package jalrotor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Who follows the account window settings: each window registers a listener under its own key
 * (its button bar) and removes it with the same key when it closes.
 */
public final class Settings2 {

    private static final Settings2 INSTANCE = new Settings2();

    private final Map<Object, AppContext> listeners = new ConcurrentHashMap<>();

    private Settings2() {
    }

    public static Settings2 getInstance() {
        return INSTANCE;
    }

    public static Settings2 instance() {
        return INSTANCE;
    }

    /** Registers the listener under the key, replacing an earlier one of the same key. */
    public void register(Object key, AppContext listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void addListener(Object key, AppContext listener) {
        register(key, listener);
    }

    public void unregister(Object key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    public void removeListener(Object key) {
        unregister(key);
    }

    /** Tells every registered window that the settings changed. */
    public void notifyChanged() {
        for (AppContext l : listeners.values()) {
            l.onSettingsChanged();
        }
    }
}
