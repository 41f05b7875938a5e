package feature.performance.portfolio;

/**
 * Listener of a performance portfolio.
 */
public interface holdingsExpiriesKey {
    void onEvent(PerformanceEvent event);
}
