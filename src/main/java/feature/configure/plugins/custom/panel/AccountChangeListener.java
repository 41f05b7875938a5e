package feature.configure.plugins.custom.panel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told when an account-related window or setting changes; the key names the change, for instance
 * the tag key of the close action when a managed window closes.
 */
public interface AccountChangeListener {

    /** The listeners that {@link #update(String)} tells. */
    List<AccountChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    void accountChanged(String key);

    static void addListener(AccountChangeListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    static void removeListener(AccountChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells every registered listener about the change with the given key. */
    static void update(String key) {
        for (AccountChangeListener listener : LISTENERS) {
            listener.accountChanged(key);
        }
    }
}
