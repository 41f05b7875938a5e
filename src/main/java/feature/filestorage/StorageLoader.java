package feature.filestorage;

/**
 * Reads a storage's data from its file.
 */
public interface StorageLoader<D> {

    /** Reads the data in the given mode; it is also kept by the storage. */
    D load(ReadMode mode);
}
