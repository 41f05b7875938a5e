/*
 * Holds a fixed minimum and maximum for a volume axis; contains includes both ends.
 */
package com.ib.support.indicator;

/**
 * Value range of a volume axis.
 */
public class VolumeScale
{
    private final double min;
    private final double max;

    public VolumeScale(double min, double max)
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

    /**
     * The order of the bounds is not checked: min 10 and max 5 give a range of -5, and contains is
     * then false for every value.
     */
    public double getRange()
    {
        return max - min;
    }

    public boolean contains(double value)
    {
        return value >= min && value <= max;
    }

    @Override
    public String toString()
    {
        return "[" + min + ", " + max + "]";
    }
}
