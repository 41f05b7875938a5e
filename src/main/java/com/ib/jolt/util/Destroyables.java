package com.ib.jolt.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ib.jolt.util.log.LogWriter;

/**
 * Helpers for {@link Destroyable}s: quiet destruction and collectors that destroy everything
 * added to them in one go.
 */
public final class Destroyables {

    private Destroyables() {
    }

    /**
     * The part of a collector that users may fill but not destroy.
     */
    public interface CollectorView {

        /** Adds an item; when the collector is already destroyed the item is destroyed at once and false returned. */
        boolean add(Destroyable item);

        /** Adds an item under a key, destroying the one it replaces. */
        void put(Object key, Destroyable item);

        /** Removes the item under the key, destroying it when asked. */
        Destroyable remove(Object key, boolean destroy);

        boolean isDestroyed();
    }

    /**
     * Collects destroyables and destroys them, newest first, when it is destroyed itself.
     */
    public static class Collector implements CollectorView, Destroyable {

        private final List<Destroyable> items = new ArrayList<>();
        private final Map<Object, Destroyable> keyed = new LinkedHashMap<>();
        private boolean destroyed;

        @Override
        public boolean add(Destroyable item) {
            if (item == null) {
                return false;
            }
            synchronized (this) {
                if (!destroyed) {
                    items.add(item);
                    return true;
                }
            }
            silentDestroy(item);
            return false;
        }

        @Override
        public void put(Object key, Destroyable item) {
            Destroyable old;
            boolean late;
            synchronized (this) {
                late = destroyed;
                old = late ? null : (item == null ? keyed.remove(key) : keyed.put(key, item));
            }
            if (old != null && old != item) {
                silentDestroy(old);
            }
            if (late) {
                silentDestroy(item);
            }
        }

        /** Removes the item under the key, or an item added with add() that is the key itself. */
        @Override
        public Destroyable remove(Object key, boolean destroy) {
            Destroyable old;
            synchronized (this) {
                old = keyed.remove(key);
                if (old == null && key instanceof Destroyable && items.remove(key)) {
                    old = (Destroyable) key;
                }
            }
            if (destroy) {
                silentDestroy(old);
            }
            return old;
        }

        /** Removes an item added with add() without destroying it. */
        public synchronized boolean remove(Destroyable item) {
            return items.remove(item);
        }

        @Override
        public synchronized boolean isDestroyed() {
            return destroyed;
        }

        /** A view on this collector for code that may add but not destroy. */
        public CollectorView view() {
            return this;
        }

        @Override
        public void destroy() {
            List<Destroyable> all;
            synchronized (this) {
                if (destroyed) {
                    return;
                }
                destroyed = true;
                all = new ArrayList<>(items);
                all.addAll(keyed.values());
                items.clear();
                keyed.clear();
            }
            for (int i = all.size() - 1; i >= 0; i--) {
                silentDestroy(all.get(i));
            }
        }
    }

    public static Collector newCollector() {
        return new Collector();
    }

    /** Destroys a Destroyable or closes an AutoCloseable, logging instead of throwing. Null is ignored. */
    public static void silentDestroy(Object item) {
        try {
            if (item instanceof Destroyable) {
                ((Destroyable) item).destroy();
            } else if (item instanceof AutoCloseable) {
                ((AutoCloseable) item).close();
            }
        } catch (Exception e) {
            LogWriter.Warn(Destroyables.class, "destroy failed", item, e);
        }
    }

    /** Closes a resource, logging instead of throwing. Null is ignored. */
    public static void silentClose(AutoCloseable item) {
        if (item == null) {
            return;
        }
        try {
            item.close();
        } catch (Exception e) {
            LogWriter.Warn(Destroyables.class, "close failed", item, e);
        }
    }

    /** A token naming the calling thread, used by null-safe helpers to decide whether to check their input. */
    public static String guardToken() {
        return Thread.currentThread().getName();
    }

    /** The marker for prefix checks: the calling thread's token. */
    public static String getMarker() {
        return guardToken();
    }
}
