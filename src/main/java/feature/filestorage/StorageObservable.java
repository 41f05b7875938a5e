package feature.filestorage;

/**
 * A storage whose data observers follow.
 */
public interface StorageObservable extends StorageHandle {
    /**
     * Adds the observer. With load, a storage not loaded yet reads its data, which the observer
     * then receives in full; the option says which stores the observer hears from.
     */
    void addObserver(StorageObserver observer, boolean load, StorageOption option);

    void removeObserver(StorageObserver observer);

    /** Whether an observer of the type follows this storage. */
    boolean hasObserver(Class<? extends StorageObserver> type);
}
