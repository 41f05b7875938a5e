package feature.spreadscanner;

import jclient.Contract2;

import feature.spreadscanner.SpreadScannerRequestField.StrategyAggression;

/**
 * One spread a scan found: the strategy, the distances of its bid and ask from its midpoint (the
 * primary context), the midpoint itself and how aggressive it is against the quote it was scanned
 * for.
 */
public class ScanEntry {

    /** No spread found: no strategy, NaN values, unknown aggression. */
    public static final ScanEntry EMPTY = new ScanEntry(null, Double.NaN, Double.NaN, Double.NaN, StrategyAggression.Unknown);

    private final Contract2 strategy;
    private final double bidSpread;
    private final double askSpread;
    private final double midpoint;
    private final StrategyAggression aggression;

    public ScanEntry(Contract2 strategy, double bidSpread, double askSpread, double midpoint, StrategyAggression aggression) {
        this.strategy = strategy;
        this.bidSpread = bidSpread;
        this.askSpread = askSpread;
        this.midpoint = midpoint;
        this.aggression = aggression != null ? aggression : StrategyAggression.Unknown;
    }

    /**
     * The entry of a scanned strategy against the bounds of its quote. Its aggression follows
     * where the strategy's midpoint lies in the quote's day range: the lower third is
     * conservative, the middle third moderate and the upper third aggressive; outside the range,
     * or with the range not known, it is unknown.
     */
    public static ScanEntry of(ScanResult result, ScanBounds bounds) {
        double mid = result.getMidpoint();
        return new ScanEntry(result.getContract(), result.getBidSpread(), result.getAskSpread(), mid, aggressionOf(mid, bounds));
    }

    static StrategyAggression aggressionOf(double value, ScanBounds bounds) {
        if (Double.isNaN(value) || bounds == null || !bounds.contains(value)) {
            return StrategyAggression.Unknown;
        }
        double range = bounds.getHighValue() - bounds.getLowValue();
        if (range <= 0) {
            return StrategyAggression.Moderate;
        }
        double position = (value - bounds.getLowValue()) / range;
        if (position < 1.0 / 3.0) {
            return StrategyAggression.Conservative;
        }
        return position <= 2.0 / 3.0 ? StrategyAggression.Moderate : StrategyAggression.Aggressive;
    }

    public Contract2 getStrategy() {
        return strategy;
    }

    /** The distances of the bid and the ask from the midpoint. */
    public double[] getPrimaryContext() {
        return new double[] { bidSpread, askSpread };
    }

    public double getMidpoint() {
        return midpoint;
    }

    public StrategyAggression getAggression() {
        return aggression;
    }

    /** True when the scan found a spread. */
    public boolean isEmpty() {
        return strategy == null || Double.isNaN(midpoint);
    }

    @Override
    public String toString() {
        return "ScanEntry[" + strategy + " bid " + bidSpread + " ask " + askSpread + " mid " + midpoint + " " + aggression + "]";
    }
}
