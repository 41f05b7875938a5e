package com.ib.support.indicator;

import java.util.logging.Level;

/**
 * A series an indicator writes: points are added and updated by time, and named child series
 * hold intermediate results.
 */
public interface IndexedSeries extends Series, IOutputSeries
{
    /**
     * Adds the value at time, or replaces the value already there when replace is set.
     *
     * @return the index of the point
     */
    int addValue(boolean replace, long time, double value);

    void clear();

    /** Starts a batch of changes; listeners are told at endUpdate. */
    void beginUpdate();

    void endUpdate();

    @Override
    IndexedSeries copy();

    /** The indicator that owns this series. */
    IndicatorHost getIndicator();

    default int addValue(boolean replace, long time, boolean keepPrevious, double value)
    {
        int index = SeriesUtils.searchIndex(this, time, 0);
        if (keepPrevious && index >= 0 && getTime(index) == time)
        {
            return index;
        }
        return addValue(replace, time, value);
    }

    /** Sets the value at time, adding the point when it is missing. */
    default int updateValue(boolean replace, long time, double value)
    {
        return addValue(true, time, value);
    }

    default int add(boolean replace, long time, double value)
    {
        return addValue(replace, time, value);
    }

    /** Sets the value at time, adding the point when it is missing. */
    default int put(boolean replace, long time, double value)
    {
        return addValue(true, time, value);
    }

    /** Sets the value at time, adding the point when it is missing. */
    default int setValue(boolean replace, long time, double value)
    {
        return updateValue(replace, time, value);
    }

    /**
     * Sets the value of the bar at index; the bar just past the end is added at time index, as
     * TrixCalculator fills its log series bar by bar. Any other index out of range gives -1.
     */
    default int put(boolean replace, int index, double value)
    {
        return isValidIndex(index) ? addValue(replace, getTime(index), value)
                : index == size() ? addValue(replace, (long) index, value) : -1;
    }

    /** The value at index, or Double.MAX_VALUE out of range. */
    default double valueAt(int index)
    {
        return isValidIndex(index) ? getValue(index) : Double.MAX_VALUE;
    }

    /**
     * Index of the bar at time. Without a bar there, the neighbour after (after set) or before is
     * taken when exact is false; otherwise the value is added at time.
     */
    default int findIndex(boolean exact, long time, boolean after, double value)
    {
        int index = SeriesUtils.searchIndex(this, time, after ? 1 : -1);
        if (index >= 0 && (!exact || getTime(index) == time))
        {
            return index;
        }
        return addValue(false, time, value);
    }

    /** Index of the bar nearest to time; in an empty series the value is added at time. */
    default int findNearestIndex(boolean replace, long time, double value)
    {
        int index = SeriesUtils.searchIndex(this, time, 0);
        return index >= 0 ? index : addValue(replace, time, value);
    }

    /**
     * Removes the bars from fromIndex up to, not including, toIndex. Implementations override
     * this or the time based removeRange; each defaults to the other.
     */
    default int removeRange(int fromIndex, int toIndex)
    {
        if (!isValidIndex(fromIndex) || toIndex <= fromIndex)
        {
            return 0;
        }
        int last = Math.min(toIndex, size()) - 1;
        return removeRange(getTime(fromIndex), getTime(last));
    }

    /** Removes the bars whose times lie from time1 to time2, both included. */
    default int removeRange(long time1, long time2)
    {
        int from = SeriesUtils.searchIndex(this, time1, 1);
        int to = SeriesUtils.searchIndex(this, time2, -1);
        if (from < 0 || to < from)
        {
            return 0;
        }
        return removeRange(from, to + 1);
    }

    /** Copies the value of sourceIndex to the bar at destIndex. */
    default int move(int sourceIndex, int destIndex)
    {
        if (!isValidIndex(sourceIndex) || !isValidIndex(destIndex))
        {
            return -1;
        }
        return updateValue(true, getTime(destIndex), getValue(sourceIndex));
    }

    /** Adds every point of series; index is where the caller wants them placed. */
    default void insertSeries(int index, Series series)
    {
        beginUpdate();
        try
        {
            for (int i = 0; i < series.size(); i++)
            {
                addValue(true, series.getTime(i), series.getValue(i));
            }
        }
        finally
        {
            endUpdate();
        }
    }

    /** Copies the points of source from index on. */
    default void copyFrom(int index, Series source)
    {
        beginUpdate();
        try
        {
            for (int i = Math.max(index, 0); i < source.size(); i++)
            {
                updateValue(true, source.getTime(i), source.getValue(i));
            }
        }
        finally
        {
            endUpdate();
        }
    }

    @Override
    default void addDecoration(long time, IOutputSeries.Decoration decoration)
    {
        SeriesExtras.of(this).decorations().addDecoration(time, decoration);
    }

    default DecorationRegistry getDecorations()
    {
        return SeriesExtras.of(this).decorations();
    }

    /** The named child series, created on first use. */
    default IndexedSeries getChild(String name)
    {
        IndexedSeries child = SeriesExtras.of(this).child(name);
        return child != null ? child : createChild(name);
    }

    /** Creates and keeps a new child series under name. */
    default IndexedSeries createChild(String name)
    {
        IndexedSeries child = createSeries(getName() + "." + name, getScaler());
        SeriesExtras.of(this).putChild(name, child);
        return child;
    }

    default IndexedSeries getOutput(String name)
    {
        return getChild(name);
    }

    default IndexedSeries subSeries(String name)
    {
        return getChild(name);
    }

    default IndexedSeries getSubSeries(String name)
    {
        return getChild(name);
    }

    default IndexedSeries getField(String name)
    {
        return getChild(name);
    }

    /**
     * A new empty series of the same kind. Implementations override this or copyAs; each
     * defaults to the other.
     */
    default IndexedSeries createSeries(String name, DataSeriesScaler scaler)
    {
        IndexedSeries series = copyAs(name, scaler);
        series.clear();
        return series;
    }

    /** A copy of this series under another name and scaler. */
    default IndexedSeries copyAs(String name, DataSeriesScaler scaler)
    {
        IndexedSeries series = createSeries(name, scaler);
        series.copyFrom(0, this);
        return series;
    }

    default IndexedSeries copyIndexed()
    {
        return copy();
    }

    default Series copySeries()
    {
        return copy();
    }

    /** Starts a recalculation: changes are held until update. */
    default void invalidate()
    {
        beginUpdate();
    }

    default void update()
    {
        endUpdate();
    }

    default Series getBaseSeries()
    {
        return this;
    }

    default Series getSourceSeries()
    {
        return getBaseSeries();
    }

    default int getBaseIndex()
    {
        return 0;
    }

    /** Bars this series is shifted by against its base series. */
    default int getOffset()
    {
        return 0;
    }

    /** Shifts a time by the offset of this series. */
    default long adjustTime(long time)
    {
        return time + getOffset() * getStep();
    }

    /** Bar length in milliseconds, taken from the first two bars. */
    default long getStep()
    {
        return size() > 1 ? getTime(1) - getTime(0) : 0;
    }

    default long getEndTime()
    {
        return size() > 0 ? getTime(size() - 1) : Long.MAX_VALUE;
    }

    /** The latest valid value at or before index, or Double.MAX_VALUE. */
    default double getLastValidValue(int index)
    {
        for (int i = Math.min(index, size() - 1); i >= 0; i--)
        {
            if (isValid(i))
            {
                return getValue(i);
            }
        }
        return Double.MAX_VALUE;
    }

    default double getValueAtOrBefore(int index)
    {
        return getLastValidValue(index);
    }

    /** Time of the bar at or before reqTime, or Long.MAX_VALUE. */
    default long findTime(long reqTime)
    {
        int index = SeriesUtils.searchIndex(this, reqTime, -1);
        return isValidIndex(index) ? getTime(index) : Long.MAX_VALUE;
    }

    /** Index of the bar whose period of durationMs holds time, or -1. */
    default int indexOf(long time, long durationMs)
    {
        int index = SeriesUtils.searchIndex(this, time, -1);
        if (isValidIndex(index) && time < getTime(index) + Math.max(durationMs, 1))
        {
            return index;
        }
        return -1;
    }

    default InputPrice getSource()
    {
        return getInputPrice();
    }

    default void appendTo(StringBuilder sb, Level level)
    {
        appendDebugInfo(sb, level);
    }
}
