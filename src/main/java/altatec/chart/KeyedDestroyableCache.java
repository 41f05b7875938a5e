package altatec.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;

import app.portfolio.Refreshable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import jclient.record.Subscribable;
import jclient.record.Subscriptions;

/** keyed cache of items, also collector of items and destroyer of collector */
class KeyedDestroyableCache<K, T extends Destroyable & Subscribable & Refreshable> implements Destroyable, Subscribable {
    protected final Map<K, T> items = Maps.newHashMap();
    protected final Function<K, T> factory;
    protected final Collector collector = Destroyables.newCollector();
    protected boolean subscribed = true;    // true means items are subscribed

    public KeyedDestroyableCache(Function<K, T> factory) {
        this.factory = factory;
    }

    /**
     * Destroying the collector ends the items it holds; clearing the map afterwards keeps
     * destroyed items from being returned. subscribe() is a no-op from then on.
     */
    @Override public void destroy() {
        collector.destroy();
        items.clear();
    }

    /** subscribe all items */
    @Override public void subscribe() {
        // This does nothing after destroy or when already subscribed. The flag is set before the
        // loop.
        if (collector.isDestroyed() || subscribed) return;
        subscribed = true;
        for (Subscribable item : items.values()) {
            Subscriptions.subscribe(item);
        }
    }

    /** de-subscribe all items */
    @Override public void desubscribe() {
        // This has no destroyed check, so it still runs after destroy. It is skipped only when
        // already desubscribed.
        if (!subscribed) return;
        for (Subscribable item : items.values()) {
            Subscriptions.desubscribe(item);
        }
        subscribed = false;
    }

    /**
     * Updates the cache/collector to contain the specified keys. Keys that
     * are not present in the cache will have an item created and added to the
     * cache and the collector. Items not found in the specified keys will be
     * removed from the cache/collector. New items are subscribed if the cache
     * is subscribed; afterwards all items are refreshed.
     */
    public void syncKeys(Collection<K> keys) {
        // calculate missing and extra
        Set<K> keySet = Sets.newHashSet(keys);
        // Duplicate keys in the argument collapse into the set, so each key gets at most one item.
        Set<K> keysInMap = items.keySet();
        Set<K> missing = Sets.difference(keySet, keysInMap);
        Set<K> extra = Sets.difference(keysInMap, keySet);

        // remove extra
        for (K row : extra) {
            // The item leaves the collector and the map together, so both stay keyed alike.
            collector.remove(row, true);
            items.remove(row);
        }

        // if previously subscribed, subscribe to new items
        boolean isSubscribed = subscribed;
        // create and add missing
        for (K key : missing) {
            // A null from the factory skips the key. It stays missing and is retried on the next
            // sync.
            T item = factory.apply(key);
            if (item != null) {
                items.put(key, item);
                collector.put(key, item);
                // New items follow the current state. After desubscribe they stay unsubscribed
                // until subscribe() visits every item.
                if (isSubscribed) item.subscribe();
            }
        }

        // refresh ALL items in cache
        for (T item : items.values()) {
            // Both kept and newly created items are refreshed on every sync.
            item.refresh();
        }
    }

    public boolean containsKey(K key) { return items.containsKey(key); }
}
