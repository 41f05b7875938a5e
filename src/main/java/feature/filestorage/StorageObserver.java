package feature.filestorage;

/**
 * Follows the data of an observable storage.
 */
public interface StorageObserver {
    /**
     * The storage's data changed: arg is one item added, or the whole data; complete is true when
     * arg is the whole data the storage holds.
     */
    void update(StorageObservable storage, Object arg, boolean complete);
}
