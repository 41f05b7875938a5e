package feature.timesales;

import jutils.Quantity;

/**
 * One trade of the time and sales tape: when it happened, its price and size, the average price
 * up to it, the size of its second part, where it was reported and its attribute flags.
 */
public class TimeSalesRow {
    private final long time;
    private final double price;
    private final Quantity size;
    private final double averagePrice;
    private final int secondSize;
    private final String source;
    private final int attributes;

    /** A row whose second part's size is a quantity; an unknown size counts as 0. */
    public TimeSalesRow(long time, double price, Quantity size, double averagePrice, Quantity secondSize, String source,
            int attributes) {
        this(time, price, size, averagePrice, secondSize == null || !secondSize.isValid() ? 0 : secondSize.getQuantity(),
                source, attributes);
    }

    public TimeSalesRow(long time, double price, Quantity size, double averagePrice, int secondSize, String source,
            int attributes) {
        this.time = time;
        this.price = price;
        this.size = size;
        this.averagePrice = averagePrice;
        this.secondSize = secondSize;
        this.source = source;
        this.attributes = attributes;
    }

    /** When the trade happened, in epoch milliseconds. */
    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public Quantity getSize() {
        return size;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public int getSecondSize() {
        return secondSize;
    }

    /** The exchange or venue the trade was reported by. */
    public String getSource() {
        return source;
    }

    /** The trade's attribute flags, one bit each. */
    public int getAttributes() {
        return attributes;
    }

    /** Whether the attribute bit is set. */
    public boolean hasAttribute(int bit) {
        return (attributes & bit) != 0;
    }
}
