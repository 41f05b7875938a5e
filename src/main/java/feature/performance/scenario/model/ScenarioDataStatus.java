package feature.performance.scenario.model;

/** How current the market data a scenario was computed from is. */
public enum ScenarioDataStatus {
    /** Live data. */
    LIVE,
    /** Delayed data. */
    DELAYED,
    /** The last data of a closed market, frozen. */
    FROZEN;

    public boolean isFrozen() {
        return this == FROZEN;
    }

    public boolean isDelayed() {
        return this == DELAYED;
    }
}
