package feature.performance.portfolio;

/**
 * Listener that takes the portfolio's own events; other events are not passed on.
 */
@FunctionalInterface
public interface PortfolioListener extends PortfolioChangeListener {
    void onEvent(MarketplaceReimportCallback event);

    @Override
    default void onEvent(PerformanceEvent event) {
        if (event instanceof MarketplaceReimportCallback) {
            onEvent((MarketplaceReimportCallback) event);
        }
    }
}
