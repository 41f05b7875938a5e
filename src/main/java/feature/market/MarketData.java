package feature.market;

/**
 * The quote of one market view of a contract, as a price cell reads it; the depth built from a
 * snapshot is one.
 */
public interface MarketData extends PriceDepth {
}
