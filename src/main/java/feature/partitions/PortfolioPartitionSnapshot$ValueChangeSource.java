package feature.partitions;

/** What changed a position's side or quantity in a portfolio partition. */
public enum PortfolioPartitionSnapshot$ValueChangeSource {
    /** The position was set from a benchmark's holdings. */
    BenchmarkPosition
}
