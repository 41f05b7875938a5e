package portfolio.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic utility class for grouping elements of type V by keys of type K.
 * The grouping logic is provided by an implementation of {@link KeyExtractor}.
 * Internally, a HashMap is used for grouping. Elements whose key is null
 * are skipped.
 *
 * @param <K> type of the grouping key
 * @param <V> type of the elements to group
 */
public class ModelGrouper<K, V> {

    private final KeyExtractor<K, V> keyFunction;
    /**
     * The order of the groups follows the HashMap and is unspecified. Items within a group keep
     * their input order.
     */
    private final Map<K, List<V>> groups = new HashMap<>();

    public ModelGrouper(KeyExtractor<K, V> keyFunction) {
        this.keyFunction = keyFunction;
    }

    /**
     * Adds all elements from the given iterable to the grouper.
     *
     * @param iterable elements to group
     */
    public void addAll(Iterable<V> iterable) {
        for(V item : iterable) {
            K key = keyFunction.keyOf(item);
            // A null key leaves the item out of every group.
            if(key == null) {
                continue;
            }
            List<V> list = groups.get(key);
            if(list == null) {
                list = new ArrayList<>();
                groups.put(key, list);
            }
            list.add(item);
        }
    }

    /**
     * Returns the grouped collections.
     *
     * @return collection of lists grouped by key
     */
    public Collection<List<V>> values() {
        // This is the live map view, so a later addAll also changes a collection returned earlier.
        return groups.values();
    }

    /**
     * Static utility method for grouping elements from a list.
     *
     * @param list the list of elements to group
     * @param keyExtractor function to extract the grouping key
     * @param <K> type of the grouping key
     * @param <V> type of the elements
     * @return collection of lists, each containing elements with the same key
     */
    public static <K, V> Collection<List<V>> groupBy(List<V> list, KeyExtractor<K, V> keyExtractor) {
        // Each call uses a fresh grouper, so groups from separate calls are never shared.
        ModelGrouper<K, V> instance = new ModelGrouper<>(keyExtractor);
        instance.addAll(list);
        return instance.values();
    }
}
