package feature.performance.portfolio;

/**
 * Asks the views to show the scenario details again.
 */
public class PortfolioRefreshEvent extends MarketplaceReimportCallback {
    private final ScenarioDetails details;

    PortfolioRefreshEvent(PortfolioShortfall source, ScenarioDetails details) {
        super(source, PortfolioPerformanceEvent.Type.REFRESH_SCENARIO_DETAILS);
        this.details = details;
    }

    /** The scenario to show; null when the current one stays. */
    public ScenarioDetails getDetails() {
        return details;
    }
}
