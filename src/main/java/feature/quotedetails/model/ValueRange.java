package feature.quotedetails.model;

/**
 * The spread of one figure over a set of similar contracts: its lowest, median and highest value.
 */
public class ValueRange {
    private final QuoteValue min;
    private final QuoteValue median;
    private final QuoteValue max;

    public ValueRange(QuoteValue min, QuoteValue median, QuoteValue max) {
        this.min = min;
        this.median = median;
        this.max = max;
    }

    public QuoteValue getMin() {
        return min;
    }

    public QuoteValue getMedian() {
        return median;
    }

    public QuoteValue getMax() {
        return max;
    }

    /**
     * Where the value lies in the range, from 0 at the lowest to 1 at the highest; values outside
     * are clamped, and a range without width gives 0.5.
     */
    public double positionOf(double value) {
        double low = min.getValue();
        double high = max.getValue();
        if (high <= low) {
            return 0.5;
        }
        return Math.max(0, Math.min(1, (value - low) / (high - low)));
    }

    @Override
    public String toString() {
        return min.getLabel() + " / " + median.getLabel() + " / " + max.getLabel();
    }
}
