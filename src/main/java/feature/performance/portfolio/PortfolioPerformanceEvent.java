package feature.performance.portfolio;

/**
 * What happened in a portfolio performance model: data arrived (value at risk, expected
 * shortfall), a request went out, or a view should redraw.
 */
public class PortfolioPerformanceEvent {

    /** The kinds of events. */
    public enum Type {
        /** The portfolio's positions are loaded. */
        PORTFOLIO_READY,
        /** The chart has its data. */
        CHART_READY,
        /** Betas of the positions were asked for. */
        BETA_REQUESTED,
        /** Value at risk was asked for. */
        VAR_REQUESTED,
        /** Value at risk arrived. */
        VAR_RECEIVED,
        /** Expected shortfall arrived. */
        ES_RECEIVED,
        /** Positions the calculation rejected changed. */
        REJECTION_UPDATE,
        /** The graph should be drawn again. */
        REFRESH_GRAPH,
        /** The scenario details should be shown again. */
        REFRESH_SCENARIO_DETAILS
    }

    private final Type type;
    private final Object details;

    public PortfolioPerformanceEvent(Type type, Object details) {
        this.type = type;
        this.details = details;
    }

    public PortfolioPerformanceEvent(Type type) {
        this(type, null);
    }

    public Type getType() {
        return type;
    }

    /** What the event carries, e.g. the scenario details to show; null for none. */
    public Object getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "PortfolioPerformanceEvent[" + type + "]";
    }
}
