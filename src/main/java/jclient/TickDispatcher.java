package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import torlerel.TorleRelType;

/**
 * Hands the session's ticks of each kind to the listeners registered for it. A listener is
 * subscribed while it is registered for at least one kind.
 */
public class TickDispatcher {
    private final Map<TorleRelType, Set<TickListener>> listeners = new ConcurrentHashMap<>();

    public synchronized void addListener(TorleRelType type, TickListener listener) {
        if (type == null || listener == null) {
            return;
        }
        boolean known = isRegistered(listener);
        listeners.computeIfAbsent(type, t -> ConcurrentHashMap.newKeySet()).add(listener);
        if (!known) {
            listener.subscribe();
        }
    }

    public synchronized void removeListener(TorleRelType type, TickListener listener) {
        Set<TickListener> set = type == null ? null : listeners.get(type);
        if (set != null && set.remove(listener) && !isRegistered(listener)) {
            listener.unsubscribe();
        }
    }

    /** True while the listener takes ticks of some kind. */
    public boolean isRegistered(TickListener listener) {
        for (Set<TickListener> set : listeners.values()) {
            if (set.contains(listener)) {
                return true;
            }
        }
        return false;
    }

    /** The listeners of the kind. */
    public Set<TickListener> getListeners(TorleRelType type) {
        Set<TickListener> set = listeners.get(type);
        return set == null ? java.util.Collections.emptySet() : java.util.Collections.unmodifiableSet(set);
    }
}
