package feature.storage;

/**
 * A stored definition as the server returned it: its area, id, version and body.
 */
public class StorageRecord {
    private final StorageNamespace namespace;
    private final long id;
    private final long version;
    private final StorageMap storageMap;

    public StorageRecord(StorageNamespace namespace, long id, long version, StorageMap storageMap) {
        this.namespace = namespace;
        this.id = id;
        this.version = version;
        this.storageMap = storageMap;
    }

    public StorageNamespace getNamespace() {
        return namespace;
    }

    public long getId() {
        return id;
    }

    /** The version the server gave the definition; a newer save has a higher one. */
    public long getVersion() {
        return version;
    }

    public StorageMap getStorageMap() {
        return storageMap;
    }
}
