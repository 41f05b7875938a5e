package jcolumn;

/**
 * A price with the time it was read at, in milliseconds; EMPTY stands for no price and has the
 * price Double.MAX_VALUE.
 */
public final class TimedPrice {

    public static final TimedPrice EMPTY = new TimedPrice(Double.MAX_VALUE, 0L);

    private final double price;
    private final long time;

    public TimedPrice(double price, long time) {
        this.price = price;
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return price == Double.MAX_VALUE ? "TimedPrice[EMPTY]" : "TimedPrice[" + price + " @" + time + "]";
    }
}
