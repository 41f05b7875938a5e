package trader.order.entry.scale;

/**
 * The prices of a scale order as its form shows them at one moment: the base price, the price
 * increment between levels, and the upper and lower price of the range. Double.MAX_VALUE marks a
 * value that is not set. The range ends can be adjusted after the snapshot is taken.
 */
final class ScaleValues {

    private final double basePrice;
    private final double increment;
    private double upperPrice;
    private double lowerPrice;

    ScaleValues(double basePrice, double increment, double upperPrice, double lowerPrice) {
        this.basePrice = basePrice;
        this.increment = increment;
        this.upperPrice = upperPrice;
        this.lowerPrice = lowerPrice;
    }

    double basePrice() {
        return basePrice;
    }

    double increment() {
        return increment;
    }

    double upperPrice() {
        return upperPrice;
    }

    double lowerPrice() {
        return lowerPrice;
    }

    void setUpperPrice(double price) {
        upperPrice = price;
    }

    void setLowerPrice(double price) {
        lowerPrice = price;
    }

    /** Number of levels between the base price and the far end of the range; 0 when not computable. */
    int levelCount(boolean descending) {
        double end = descending ? lowerPrice : upperPrice;
        if (!isSet(basePrice) || !isSet(increment) || !isSet(end) || increment <= 0) {
            return 0;
        }
        return (int) Math.round(Math.abs(end - basePrice) / increment);
    }

    private static boolean isSet(double v) {
        return v != Double.MAX_VALUE && !Double.isNaN(v);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScaleValues)) {
            return false;
        }
        ScaleValues other = (ScaleValues) o;
        return Double.compare(basePrice, other.basePrice) == 0 && Double.compare(increment, other.increment) == 0
                && Double.compare(upperPrice, other.upperPrice) == 0 && Double.compare(lowerPrice, other.lowerPrice) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(basePrice);
        h = h * 31 + Double.hashCode(increment);
        h = h * 31 + Double.hashCode(upperPrice);
        return h * 31 + Double.hashCode(lowerPrice);
    }

    @Override
    public String toString() {
        return "ScaleValues[base=" + basePrice + ", increment=" + increment + ", upper=" + upperPrice + ", lower=" + lowerPrice + "]";
    }
}
