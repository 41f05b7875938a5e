package feature.benchmarker.performance;

/**
 * Which positions the performance table lists: all of them, or only those that gained or lost
 * over the period.
 */
public enum PerformanceMode {
    ALL("All"),
    GAINERS("Gainers"),
    LOSERS("Losers");

    private final String label;

    PerformanceMode(String label) {
        this.label = label;
    }

    /** Whether a position with this return over the period is listed. */
    public boolean accepts(double periodReturn) {
        switch (this) {
            case GAINERS:
                return periodReturn > 0;
            case LOSERS:
                return periodReturn < 0;
            default:
                return true;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
