package feature.filestorage;

/**
 * Hears that the data of a storage changed.
 */
public interface StorageListener {

    void storageChanged(StorageHandle storage);
}
