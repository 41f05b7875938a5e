package rallero;

/**
 * Takes market data while it is enabled and active; the feed skips it otherwise.
 */
public interface MarketDataListener {
    boolean isEnabled();

    boolean isActive();
}
