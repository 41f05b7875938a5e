package com.ib.chart.data;

/**
 * A value with the interval around it, such as a price with its bid and ask.
 */
public class IntervalData {

    /** An interval without values. */
    public static final IntervalData EMPTY = new IntervalData(Double.NaN, Double.NaN, Double.NaN);

    private final double start;
    private final double value;
    private final double end;

    public IntervalData(double start, double value, double end) {
        this.start = start;
        this.value = value;
        this.end = end;
    }

    /** The interval, or {@link #EMPTY} for none. */
    public static IntervalData notNull(IntervalData data) {
        return data == null ? EMPTY : data;
    }

    public double getStart() {
        return start;
    }

    public double getValue() {
        return value;
    }

    public double getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "[" + start + " " + value + " " + end + "]";
    }
}
