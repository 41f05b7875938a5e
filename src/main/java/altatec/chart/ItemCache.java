package altatec.chart;

import com.ib.jolt.util.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/** keyed cache of items, also collector of items and destroyer of collector */
class ItemCache extends KeyedDestroyableCache<OptionSeriesKey, SeriesChart> {

    /**
     * This cache only grows: unlike the base class, syncKeys never removes items whose keys are
     * absent.
     */
    public ItemCache(Function<OptionSeriesKey, SeriesChart> factory) {
        super(factory);
    }

    /**
     * Adds to the cache/collector an item for each specified key that is not
     * present in the cache yet. Items already in the cache are kept. New items
     * are subscribed if the cache is subscribed; afterwards all items are
     * refreshed.
     */
    @Override public void syncKeys(Collection<OptionSeriesKey> keys) {
        // Duplicate keys collapse here. Keys already cached keep their existing item.
        Set<OptionSeriesKey> keySet = new HashSet<>(keys);

        Set<OptionSeriesKey> missing = Sets.difference(keySet, items.keySet());

        // if previously subscribed, subscribe to new items
        boolean isSubscribed = subscribed;
        // create and add missing
        for (OptionSeriesKey key : missing) {
            // A null item leaves the key uncached, so a later sync tries it again.
            SeriesChart item = factory.apply(key);
            if (item != null) {
                items.put(key, item);

                collector.put(key, item);
                if (isSubscribed) {
                    item.subscribe();
                }
            }
        }

        // refresh ALL items in cache
        for (SeriesChart series : items.values()) series.refresh();
    }
}
