package com.ib.chart.charting;

/**
 * A point on the time axis of a chart: the pixel (or bar index) it is drawn at and the time it
 * stands for. NONE stands for no point.
 */
public final class PlotValue
{
    /** No point: index Integer.MAX_VALUE, time Long.MIN_VALUE. */
    public static final PlotValue NONE = new PlotValue(Integer.MAX_VALUE, Long.MIN_VALUE);

    private final int index;
    private final long time;

    public PlotValue(int index, long time)
    {
        this.index = index;
        this.time = time;
    }

    public int getIndex()
    {
        return index;
    }

    public long getTime()
    {
        return time;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof PlotValue && ((PlotValue) obj).index == index && ((PlotValue) obj).time == time;
    }

    @Override
    public int hashCode()
    {
        return 31 * index + Long.hashCode(time);
    }

    @Override
    public String toString()
    {
        return this == NONE ? "PlotValue.NONE" : "PlotValue[" + index + ", " + time + "]";
    }
}
