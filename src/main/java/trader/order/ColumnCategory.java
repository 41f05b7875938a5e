package trader.order;

import jclient.PriceType;

/**
 * A price given for an order field: the kind of price and its value. An absolute price is the
 * value itself; other kinds are resolved against the market or the parent order, and
 * Double.MAX_VALUE stands for "no value given".
 */
public final class ColumnCategory {

    private final PriceType type;
    private final double value;

    public ColumnCategory(PriceType type, double value) {
        this.type = type == null ? PriceType.DEFAULT : type;
        this.value = value;
    }

    public PriceType getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    /** Whether a value was given. */
    public boolean hasValue() {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }

    /** Whether the value is the price itself. */
    public boolean isAbsolute() {
        return type == PriceType.ABSOLUTE;
    }

    /**
     * The price to put on the order: the value of an absolute price, otherwise the fallback
     * (for example the order's current price), also when no value was given.
     */
    public double resolve(double fallback) {
        return isAbsolute() && hasValue() ? value : fallback;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColumnCategory)) {
            return false;
        }
        ColumnCategory other = (ColumnCategory) o;
        return type == other.type && Double.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + Double.hashCode(value);
    }

    @Override
    public String toString() {
        return type + (hasValue() ? " " + value : "");
    }
}
