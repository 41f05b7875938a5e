package pelbetec.order;

/**
 * How a size value given for a changed order is read.
 */
public enum SizeType {
    /** A percentage of the order's current size: 100 keeps the size. */
    PERCENTAGE;

    /** The size the value stands for, given the order's current size. */
    public double sizeFor(double currentSize, double value) {
        return currentSize * value / 100.0;
    }
}
