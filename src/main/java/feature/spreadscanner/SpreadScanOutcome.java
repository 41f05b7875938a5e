package feature.spreadscanner;

import feature.spreadscanner.SpreadScannerRequestField.StrategyAggression;

/**
 * The spread a scan found together with the bounds of the request it answers. Values and spreads
 * convert through the found spread's midpoint.
 */
public class SpreadScanOutcome {

    /** No outcome: the empty entry with no bounds. */
    public static final SpreadScanOutcome DEFAULT = new SpreadScanOutcome(ScanEntry.EMPTY, ScanBounds.NONE);

    private final ScanEntry entry;
    private final ScanBounds bounds;

    public SpreadScanOutcome(ScanEntry entry, ScanBounds bounds) {
        this.entry = entry != null ? entry : ScanEntry.EMPTY;
        this.bounds = bounds != null ? bounds : ScanBounds.NONE;
    }

    /** The spread found. */
    public ScanEntry getParams() {
        return entry;
    }

    public ScanBounds getBounds() {
        return bounds;
    }

    public StrategyAggression getAggression() {
        return entry.getAggression();
    }

    /** The distance of the value from the found spread's midpoint. */
    public double toSpread(double value) {
        return value - entry.getMidpoint();
    }

    /** The value the given distance from the found spread's midpoint. */
    public double toValue(double spread) {
        return entry.getMidpoint() + spread;
    }
}
