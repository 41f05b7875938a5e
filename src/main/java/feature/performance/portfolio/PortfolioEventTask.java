package feature.performance.portfolio;

/**
 * Delivers one event of a portfolio to its listeners, off the caller's thread.
 */
class PortfolioEventTask implements Runnable {
    private final ComponentFlags owner;
    private final PortfolioPerformanceEvent.Type type;
    private final ScenarioDetails details;

    PortfolioEventTask(ComponentFlags owner, PortfolioPerformanceEvent.Type type, ScenarioDetails details) {
        this.owner = owner;
        this.type = type;
        this.details = details;
    }

    @Override
    public void run() {
        owner.notifyListeners(type, details);
    }
}
