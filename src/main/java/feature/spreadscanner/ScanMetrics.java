package feature.spreadscanner;

import feature.spreadscanner.SpreadScannerRequestField.StrategyAggression;

import jfix.ScanResponse;

/**
 * The strategy metrics of a spread scan outcome: its aggression and the values of its primary
 * context. The static helpers read the price of a scan response, Double.MAX_VALUE marking none.
 */
public class ScanMetrics {

    /** The metrics of no outcome. */
    public static final ScanMetrics NONE = new ScanMetrics(SpreadScanOutcome.DEFAULT);

    private final SpreadScanOutcome outcome;

    public ScanMetrics(SpreadScanOutcome outcome) {
        this.outcome = outcome == null ? SpreadScanOutcome.DEFAULT : outcome;
    }

    public StrategyAggression getAggression() {
        return outcome.getAggression();
    }

    public double[] getStrategyValues() {
        return outcome.getParams().getPrimaryContext();
    }

    public SpreadScanOutcome getOutcome() {
        return outcome;
    }

    /** The price of the response; Double.MAX_VALUE without one. */
    public static double getPrice(ScanResponse response) {
        return response == null ? Double.MAX_VALUE : response.getPrice();
    }

    /** The price change of the response; Double.MAX_VALUE without one. */
    public static double getPriceChange(ScanResponse response) {
        return response == null ? Double.MAX_VALUE : response.getPriceChange();
    }
}
