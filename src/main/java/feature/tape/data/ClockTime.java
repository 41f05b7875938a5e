package feature.tape.data;

import jutils.Quantity;

/**
 * An entry of the tape in time order: when it happened, its position in the tape's sequence, and
 * whether it belongs to the current (live) part of the tape rather than to history.
 */
public class ClockTime {
    private final long time;
    private final long position;
    private volatile boolean current;

    public ClockTime(long time, long position, boolean current) {
        this(time, position, current, Double.MAX_VALUE, Quantity.UNSET, Double.MAX_VALUE, Quantity.UNSET, null, 0);
    }

    /**
     * A trade of the tape: its price and size, the average price of the tape's trades up to it,
     * the size of its second part, the venue that reported it and its attribute flags. Unknown
     * prices are Double.MAX_VALUE and unknown sizes Quantity.UNSET.
     */
    public ClockTime(long time, long position, boolean current, double price, Quantity size, double averagePrice,
            Quantity secondSize, String source, int attributes) {
        this.time = time;
        this.position = position;
        this.current = current;
        this.price = price;
        this.size = size == null ? Quantity.UNSET : size;
        this.averagePrice = averagePrice;
        this.secondSize = secondSize == null ? Quantity.UNSET : secondSize;
        this.source = source;
        this.attributes = attributes;
    }

    private final double price;
    private final Quantity size;
    private final double averagePrice;
    private final Quantity secondSize;
    private final String source;
    private final int attributes;
    private volatile double fallbackPrice = Double.MAX_VALUE;
    private volatile double fallbackAveragePrice = Double.MAX_VALUE;
    private volatile Quantity fallbackSize = Quantity.UNSET;
    private volatile Quantity fallbackSecondSize = Quantity.UNSET;

    /** The trade's price; Double.MAX_VALUE when the entry has none. */
    public double price() {
        return price;
    }

    /** The average price of the tape's trades up to this one; Double.MAX_VALUE when not known. */
    public double averagePrice() {
        return averagePrice;
    }

    /** The trade's size; Quantity.UNSET when not known. */
    public Quantity size() {
        return size;
    }

    /** The size of the trade's second part; Quantity.UNSET when not known. */
    public Quantity secondSize() {
        return secondSize;
    }

    /** The exchange or venue that reported the trade; null when not known. */
    public String source() {
        return source;
    }

    /** The trade's attribute flags, one bit each. */
    public int attributes() {
        return attributes;
    }

    /** What is shown instead of an invalid price: the last valid price before the entry. */
    public double fallbackPrice() {
        return fallbackPrice;
    }

    public double fallbackAveragePrice() {
        return fallbackAveragePrice;
    }

    public Quantity fallbackSize() {
        return fallbackSize;
    }

    public Quantity fallbackSecondSize() {
        return fallbackSecondSize;
    }

    /** Sets what is shown for values the entry lacks, taken from the entries before it. */
    public void setFallbacks(double price, double averagePrice, Quantity size, Quantity secondSize) {
        this.fallbackPrice = price;
        this.fallbackAveragePrice = averagePrice;
        this.fallbackSize = size == null ? Quantity.UNSET : size;
        this.fallbackSecondSize = secondSize == null ? Quantity.UNSET : secondSize;
    }

    /** Epoch millis of the entry. */
    public long time() {
        return time;
    }

    /** The entry's place in the tape's sequence; later entries have higher positions. */
    public long position() {
        return position;
    }

    public boolean isCurrent() {
        return current;
    }

    /** Marks the entry as part of the live tape or of history. */
    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return "ClockTime[" + time + " #" + position + (current ? " current" : "") + "]";
    }
}
