package trader.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.cm.Listener;

/**
 * Listeners by the key of the data they follow: firing a key tells the listeners registered for
 * it that their data changed.
 */
public class ListenerRegistry {

    private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

    /** Adds the listener for the key; a listener already there is not added twice. */
    public void register(String key, Listener listener) {
        if (key == null || listener == null) {
            return;
        }
        listeners.compute(key, (k, list) -> {
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
            return list;
        });
    }

    public void unregister(String key, Listener listener) {
        if (key != null) {
            listeners.computeIfPresent(key, (k, list) -> {
                list.remove(listener);
                return list.isEmpty() ? null : list;
            });
        }
    }

    /** Tells the listeners of the key that their data changed. */
    public void fire(String key) {
        List<Listener> list = key == null ? null : listeners.get(key);
        if (list != null) {
            for (Listener listener : list) {
                listener.onChanged();
            }
        }
    }

    /** Tells every listener, whatever its key. */
    public void fireAll() {
        for (String key : new ArrayList<>(listeners.keySet())) {
            fire(key);
        }
    }
}
