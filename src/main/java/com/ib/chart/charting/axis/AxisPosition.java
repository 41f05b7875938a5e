package com.ib.chart.charting.axis;

/**
 * A point on a chart in screen coordinates, kept where the pointer last crossed the axes: the x
 * position along the domain axis and the y position along the range axis. Overlays anchor to it.
 */
public class AxisPosition
{
    private volatile double x = Double.NaN;
    private volatile double y = Double.NaN;

    /** The x position, NaN while unset. */
    public double getX()
    {
        return x;
    }

    /** The y position, NaN while unset. */
    public double getY()
    {
        return y;
    }

    public void setPosition(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    /** Forgets the position. */
    public void clear()
    {
        setPosition(Double.NaN, Double.NaN);
    }

    /** Whether a position is set. */
    public boolean isSet()
    {
        return !Double.isNaN(x) && !Double.isNaN(y);
    }
}
