package rallero;

/**
 * Holds market data subscriptions, which are kept while it is enabled and active.
 */
public interface MarketDataSubscriber {
    boolean isEnabled();

    boolean isActive();
}
