package feature.benchmarker.math;

/**
 * The risk figures of a benchmarked portfolio: the value at risk, the market value it was computed
 * on and, when the request failed, why. Instances do not change; withResult gives a new one.
 */
final class BenchmarkRiskStats {

    /** No figures yet. */
    static final BenchmarkRiskStats EMPTY = new BenchmarkRiskStats(Double.MAX_VALUE, Double.MAX_VALUE, null);

    private final double valueAtRisk;
    private final double marketValue;
    private final String error;

    private BenchmarkRiskStats(double valueAtRisk, double marketValue, String error) {
        this.valueAtRisk = valueAtRisk;
        this.marketValue = marketValue;
        this.error = error;
    }

    /** The stats with the answer of a value at risk request; error is null on success. */
    BenchmarkRiskStats withResult(double valueAtRisk, double marketValue, String error) {
        return new BenchmarkRiskStats(valueAtRisk, marketValue, error);
    }

    /** The value at risk; Double.MAX_VALUE when not known. */
    double getValueAtRisk() {
        return valueAtRisk;
    }

    /** The market value the value at risk was computed on; Double.MAX_VALUE when not known. */
    double getMarketValue() {
        return marketValue;
    }

    /** Why the last request failed; null when it did not. */
    String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "BenchmarkRiskStats[var=" + valueAtRisk + " mv=" + marketValue + (error != null ? " error=" + error : "") + "]";
    }
}
