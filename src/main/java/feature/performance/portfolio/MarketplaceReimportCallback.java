package feature.performance.portfolio;

/**
 * The event a performance portfolio sends to its listeners. A REFRESH_SCENARIO_DETAILS event is
 * made as a PortfolioRefreshEvent carrying the scenario details.
 */
public class MarketplaceReimportCallback extends PortfolioEvent {
    protected MarketplaceReimportCallback(PortfolioShortfall source, PortfolioPerformanceEvent.Type type) {
        super(source, type);
    }

    /** Makes the event for the type; details are kept only for REFRESH_SCENARIO_DETAILS. */
    public static MarketplaceReimportCallback create(PortfolioShortfall source, PortfolioPerformanceEvent.Type type,
            ScenarioDetails details) {
        if (type == PortfolioPerformanceEvent.Type.REFRESH_SCENARIO_DETAILS) {
            return new PortfolioRefreshEvent(source, details);
        }
        return new MarketplaceReimportCallback(source, type);
    }
}
