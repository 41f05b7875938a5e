/*
 * Keeps the keys of switched-on sections in a set shared across threads and tells listeners, in
 * the order they were added, on the calling thread. Enabling an enabled key or disabling a
 * disabled one fires nothing.
 */
package jalrotor.base;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** The sections of an account page that are switched on, by key; listeners hear each switch. */
public class PageSections {

    private final Set<String> enabled = ConcurrentHashMap.newKeySet();
    /**
     * Copy-on-write lets a listener add or remove listeners while fire loops, without breaking the
     * loop.
     */
    private final List<BiConsumer<String, Boolean>> listeners = new CopyOnWriteArrayList<>();

    public boolean isEnabled(String key) {
        return enabled.contains(key);
    }

    /**
     * A null key throws NullPointerException, as the concurrent set takes no nulls.
     */
    public void enable(String key) {
        if (enabled.add(key)) {
            fire(key, true);
        }
    }

    public void disable(String key) {
        if (enabled.remove(key)) {
            fire(key, false);
        }
    }

    private void fire(String key, boolean on) {
        for (BiConsumer<String, Boolean> l : listeners) {
            l.accept(key, on);
        }
    }

    public void addListener(BiConsumer<String, Boolean> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(BiConsumer<String, Boolean> listener) {
        listeners.remove(listener);
    }
}
