package solleza.xml;

import jutils.Quantity;

/**
 * A tick of a time and sales answer: a trade, bid or ask at a time, with its price and size.
 */
public class DataPoint implements TimedRecord {

    private final long time;
    private final double price;
    private final Quantity size;

    /**
     * @param time ms since the epoch
     * @param size the size; null counts as unknown
     */
    public DataPoint(long time, double price, Quantity size) {
        this.time = time;
        this.price = price;
        this.size = size == null ? Quantity.UNSET : size;
    }

    @Override
    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public Quantity getSize() {
        return size;
    }

    @Override
    public String toString() {
        return time + ":" + price + "x" + size;
    }
}
