package feature.performance.portfolio;

/**
 * An event about the portfolio's content: positions, values or what views should redraw.
 */
public class PortfolioEvent extends PerformanceEvent {
    public PortfolioEvent(PortfolioShortfall source, PortfolioPerformanceEvent.Type type) {
        super(source, type);
    }
}
