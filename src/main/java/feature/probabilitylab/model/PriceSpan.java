package feature.probabilitylab.model;

/**
 * The span of prices a probability chart shows along its price axis: from the lowest to the
 * highest price of the distribution.
 */
public class PriceSpan {

    private final double low;
    private final double high;

    /** A span from the two prices, in either order. */
    public PriceSpan(double low, double high) {
        this.low = Math.min(low, high);
        this.high = Math.max(low, high);
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PriceSpan)) {
            return false;
        }
        PriceSpan other = (PriceSpan) o;
        return Double.compare(low, other.low) == 0 && Double.compare(high, other.high) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(low) * 31 + Double.hashCode(high);
    }

    @Override
    public String toString() {
        return low + "-" + high;
    }
}
