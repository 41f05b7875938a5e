package feature.filestorage;

/**
 * Which stores an observer of stored data hears from.
 */
public enum StorageOption {
    /** The session's default store only. */
    DEFAULT,
    /** Every store of the session. */
    ALL
}
