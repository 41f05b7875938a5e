package feature.performance.portfolio;

/**
 * Listener of the changes of a portfolio's content.
 */
public interface PortfolioChangeListener extends holdingsExpiriesKey {
}
