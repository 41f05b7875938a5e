package feature.partitions;

/**
 * The context a partitioned portfolio is requested in. Requests made in the same context share
 * one subscription; the portfolio pages, summaries and rebalancing all ask in the default one.
 */
public enum PartitionContext2 {
    DEFAULT
}
