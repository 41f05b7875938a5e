/*
 * Keeps a fixed minimum and maximum of a price axis; getRange gives their difference, and contains
 * tests a value against both ends.
 */
package com.ib.support.indicator;

/**
 * Value range of a price axis.
 */
public class DataScale
{
    private final double min;
    private final double max;

    public DataScale(double min, double max)
    {
        this.min = min;
        this.max = max;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    public double getRange()
    {
        // Min 10 and max 25 give 15; for the unbounded scale of DataSeriesScaler.getDefault the
        // difference overflows to infinity.
        return max - min;
    }

    public boolean contains(double value)
    {
        // Both ends count as inside: with min 10 and max 20, both 10 and 20 pass, while 20.5 does
        // not.
        return value >= min && value <= max;
    }

    @Override
    public String toString()
    {
        return "[" + min + ", " + max + "]";
    }
}
