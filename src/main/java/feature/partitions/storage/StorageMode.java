package feature.partitions.storage;

/**
 * Where a change to the partition storage goes.
 */
public enum StorageMode {
    /** To the server and the local cache. */
    DEFAULT(true),
    /** To the local cache only, such as for an entry the server already dropped. */
    CACHE_ONLY(false);

    private final boolean toServer;

    StorageMode(boolean toServer) {
        this.toServer = toServer;
    }

    /** Whether the change is sent to the server. */
    public boolean isToServer() {
        return toServer;
    }
}
