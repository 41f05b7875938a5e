package feature.partitions.storage;

/**
 * One stored entry as the server returned it: its kind (such as "Group"), its key, its XML, the
 * partition (the master account) it belongs to and the revision the server gave it.
 */
public class StorageEntry {
    private final String type;
    private final String key;
    private final String xml;
    private final String partition;
    private final int revision;

    public StorageEntry(String type, String key, String xml, String partition, int revision) {
        this.type = type;
        this.key = key;
        this.xml = xml;
        this.partition = partition;
        this.revision = revision;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getXml() {
        return xml;
    }

    public String getPartition() {
        return partition;
    }

    public int getRevision() {
        return revision;
    }

    @Override
    public String toString() {
        return type + "/" + key + " rev " + revision + " (" + partition + ")";
    }
}
