package feature.filestorage;

/**
 * Access to the data a storage holds: D is the whole data, T one item of it.
 */
public interface StorageAccess<T, D> {

    /** The data held; null until it is loaded. */
    D get();

    /** Adds the item to the data held. */
    void add(T item);
}
