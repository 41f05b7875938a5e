package feature.customspread;

/**
 * Two prices of a custom spread computed together, such as its ask and its bid.
 */
public final class PricePair {
    private final double first;
    private final double second;

    public PricePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    /** The distance between the two prices. */
    public strictfp double getWidth() {
        return Math.abs(first - second);
    }

    @Override
    public String toString() {
        return first + "/" + second;
    }
}
