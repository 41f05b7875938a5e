package portfolio;

/**
 * The partition a portfolio row is grouped under, such as a model or a benchmark.
 */
public interface PartitionKey {
}
