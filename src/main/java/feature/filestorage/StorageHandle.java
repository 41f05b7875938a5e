package feature.filestorage;

/**
 * A storage as its listeners are told about it.
 */
public interface StorageHandle {

    /** The key the storage is kept under. */
    String getName();
}
