package feature.performance.portfolio;

/**
 * An event of a performance portfolio, as delivered to its listeners.
 */
public class PerformanceEvent {
    private final PortfolioShortfall source;
    private final PortfolioPerformanceEvent.Type type;

    public PerformanceEvent(PortfolioShortfall source, PortfolioPerformanceEvent.Type type) {
        this.source = source;
        this.type = type;
    }

    /** The portfolio that sent the event. */
    public PortfolioShortfall getSource() {
        return source;
    }

    public PortfolioPerformanceEvent.Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + "]";
    }
}
