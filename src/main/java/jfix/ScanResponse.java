package jfix;

/**
 * The latest result of a spread scan as a quote details row shows it: its price (the midpoint of
 * the result) and the change from the price of the result before.
 */
public class ScanResponse {

    private final ScanResult result;
    private final double previousPrice;

    /** The response of the result; previousPrice is NaN when there was no result before. */
    public ScanResponse(ScanResult result, double previousPrice) {
        this.result = result;
        this.previousPrice = previousPrice;
    }

    public ScanResult getResult() {
        return result;
    }

    public double getPrice() {
        return result.getMidpoint();
    }

    /** The change from the price before; 0 when there was none. */
    public double getPriceChange() {
        return Double.isNaN(previousPrice) ? 0 : getPrice() - previousPrice;
    }
}
