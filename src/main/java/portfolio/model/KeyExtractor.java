/*
 * Maps an item to the key it is grouped under; ModelGrouper skips items whose key is null.
 */
package portfolio.model;

public interface KeyExtractor<K, V> {
    K keyOf(V item);
}
