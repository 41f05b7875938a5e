package feature.partitions;

/**
 * How a partition request is served.
 */
public enum PartitionRequestMode {
    /** From the cache when the partition is there, else from the server. */
    DEFAULT,
    /** Always from the server, replacing what the cache holds. */
    REFRESH
}
