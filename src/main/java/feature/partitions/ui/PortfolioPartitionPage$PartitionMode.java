package feature.partitions.ui;

/**
 * Partition modes of the page; under NO_PARTITION, PartitionUpdater ignores partition and feed
 * results.
 */
public enum PortfolioPartitionPage$PartitionMode {
	MODEL_TO_CONTRACT,
	CONTRACT_TO_MODEL,
	NO_MODELS,
	NO_PARTITION,
	/** Partitions follow the positions held. */
	POSITION_BASED,
	/** Partitions follow the model's universe of contracts. */
	UNIVERSE_BASED;
}
