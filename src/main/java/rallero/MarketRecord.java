package rallero;

/**
 * A row or record that subscribes to market data; subscriptions keep the records they feed.
 */
public interface MarketRecord {
}
