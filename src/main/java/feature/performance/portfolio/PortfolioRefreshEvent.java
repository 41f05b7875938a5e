package feature.performance.portfolio;

/**
 * Asks the views to show the scenario details again.
 */
public class PortfolioRefreshEvent extends MarketplaceReimportCallback {
    private final PercentLookup details;

    PortfolioRefreshEvent(PortfolioShortfall source, PercentLookup details) {
        super(source, PortfolioPerformanceEvent.Type.REFRESH_SCENARIO_DETAILS);
        this.details = details;
    }

    /** The scenario to show; null when the current one stays. */
    public PercentLookup getDetails() {
        return details;
    }
}
