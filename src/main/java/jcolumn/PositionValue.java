package jcolumn;

/**
 * A price with the size quoted at it, as read from a market book for position columns. EMPTY
 * stands for no price; its price is Double.MAX_VALUE.
 */
public final class PositionValue {

    public static final PositionValue EMPTY = new PositionValue(Double.MAX_VALUE, 0L);

    private final double price;
    private final long size;
    private final String label;

    public PositionValue(double price, long size) {
        this(price, size, "");
    }

    /** A price with a label that names where it came from, shown in tooltips. */
    public PositionValue(double price, long size, String label) {
        this.price = price;
        this.size = size;
        this.label = label == null ? "" : label;
    }

    /** The price; Double.MAX_VALUE when there is none. */
    public double getValue() {
        return price;
    }

    /** The price profit and loss are computed against; the same as getValue. */
    public double getQuantity() {
        return price;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return price == Double.MAX_VALUE ? "PositionValue[EMPTY]" : "PositionValue[" + price + " x " + size + "]";
    }
}
