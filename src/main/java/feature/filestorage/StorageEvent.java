package feature.filestorage;

/**
 * What happened to stored data an observer follows: the data there when it started observing, or
 * data added since.
 */
public enum StorageEvent {
    /** The data already stored, handed over when the observer is added. */
    LOADED,
    /** An item stored after the observer was added. */
    ADDED
}
