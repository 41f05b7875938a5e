package feature.combo.strategy;

/**
 * Conversions of the strategy fields of combo positions.
 */
public final class StrategyFieldConversions {

    private StrategyFieldConversions() {
    }

    /**
     * The beta-weighted dollar delta of a position: its delta (in underlying units) times the
     * underlying's beta to the index times the underlying price. For example delta 2.0, beta 1.2
     * and price 50 give 120. Double.MAX_VALUE when any input is missing (Double.MAX_VALUE or NaN).
     */
    public static double toIndexDelta(double beta, double delta, double underlyingPrice) {
        if (isMissing(beta) || isMissing(delta) || isMissing(underlyingPrice)) {
            return Double.MAX_VALUE;
        }
        return delta * beta * underlyingPrice;
    }

    private static boolean isMissing(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }
}
