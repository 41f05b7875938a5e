package trader.rebalance.portfolio;

/**
 * Tag type of the package-internal constructor of PartitionPortfolioFeed; it has no instances,
 * callers pass null.
 */
final class FeedAccess {
    private FeedAccess() {
    }
}
