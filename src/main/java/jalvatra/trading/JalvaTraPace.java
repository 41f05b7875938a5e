package jalvatra.trading;

/**
 * How often the risk analytics recompute while market data changes: the wait between two
 * recalculations of a portfolio.
 */
public enum JalvaTraPace {
    Fast(1000, "Fast (1 second)"),
    Default(3000, "Normal (3 seconds)"),
    Slow(10000, "Slow (10 seconds)"),
    VerySlow(30000, "Very slow (30 seconds)");

    private final long intervalMillis;
    private final String displayText;

    JalvaTraPace(long intervalMillis, String displayText) {
        this.intervalMillis = intervalMillis;
        this.displayText = displayText;
    }

    /** The wait between two recalculations. */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    /** The text shown in the settings. */
    public String getDisplayText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }
}
