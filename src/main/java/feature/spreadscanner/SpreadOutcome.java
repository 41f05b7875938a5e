package feature.spreadscanner;

/**
 * A scan result together with the bounds of the request it answers. Values and spreads convert
 * through the result's midpoint: a spread is a distance from it, a value a price.
 */
public class SpreadOutcome<T extends ScanResult> {

    private final T result;
    private final ScanBounds bounds;

    public SpreadOutcome(T result, ScanBounds bounds) {
        this.result = result;
        this.bounds = bounds != null ? bounds : ScanBounds.NONE;
    }

    public T getResult() {
        return result;
    }

    public ScanBounds getBounds() {
        return bounds;
    }

    public double getMidpoint() {
        return result.getMidpoint();
    }

    /** The full spread of the result: bid spread plus ask spread. */
    public double getSpread() {
        return result.getSpread();
    }

    /** The value the given distance from the midpoint. */
    public double valueFor(double spread) {
        return getMidpoint() + spread;
    }

    /** The distance of the value from the midpoint. */
    public double spreadFor(double value) {
        return value - getMidpoint();
    }

    /** The size the result was scanned for. */
    public double getSize() {
        return result.getSize();
    }
}
