package feature.company.fundamentals.data.finsum;

/**
 * The closing price of the stock at a time.
 */
public final class PricePoint {
    private final long time;
    private final double price;

    public PricePoint(long time, double price) {
        this.time = time;
        this.price = price;
    }

    /** Milliseconds since the epoch. */
    public long time() {
        return time;
    }

    public double price() {
        return price;
    }

    @Override
    public String toString() {
        return time + ":" + price;
    }
}
