package feature.volatilitylab.skew;

/**
 * What the horizontal axis of a skew chart shows.
 */
public enum ChartType {
    STRIKE("Strike"),
    MONEYNESS("Moneyness");

    private final String label;

    ChartType(String label) {
        this.label = label;
    }

    /** The label shown on the axis choice. */
    @Override
    public String toString() {
        return label;
    }
}
