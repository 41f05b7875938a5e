package com.ib.support.indicator;

import java.util.logging.Level;

/**
 * A time-ordered series of bars an indicator reads. Indexes run from 0 to size() - 1;
 * Double.MAX_VALUE stands for a missing value.
 */
public interface Series
{
    String getName();

    int size();

    long getTime(int index);

    /** Time stamp of the bar at index; the same as {@link #getTime(int)}. */
    default long getTimestamp(int index)
    {
        return getTime(index);
    }

    double getValue(int index);

    double getOpen(int index);

    double getHigh(int index);

    double getLow(int index);

    double getClose(int index);

    double getVolume(int index);

    DataSeriesScaler getScaler();

    /** True for a value that is set and finite. */
    static boolean isDefinedValue(double value)
    {
        return value != Double.MAX_VALUE && value != -Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
    }

    default boolean isValidIndex(int index)
    {
        return index >= 0 && index < size();
    }

    /** True when the index is in range and its value is set. */
    default boolean isValid(int index)
    {
        return isValidIndex(index) && isDefinedValue(getValue(index));
    }

    default boolean hasData(int index)
    {
        return isValid(index);
    }

    default double get(int index)
    {
        return getValue(index);
    }

    default int getSize()
    {
        return size();
    }

    /** First index holding a valid value, or -1 when there is none. */
    default int getFirstIndex()
    {
        for (int i = 0; i < size(); i++)
        {
            if (isValid(i))
            {
                return i;
            }
        }
        return -1;
    }

    default int getLastIndex()
    {
        return size() - 1;
    }

    default double getLast(int index)
    {
        return getClose(index);
    }

    default double getPrice(int index)
    {
        return getClose(index);
    }

    /** Middle of the bar's range. */
    default double getMedian(int index)
    {
        return (getHigh(index) + getLow(index)) / 2;
    }

    /** Typical price: mean of high, low and close. */
    default double getAveragePrice(int index)
    {
        return (getHigh(index) + getLow(index) + getClose(index)) / 3;
    }

    default double getAverage(int index)
    {
        return getAveragePrice(index);
    }

    /** Volume weighted price; series without trade data fall back to the typical price. */
    default double getWap(int index)
    {
        return getAveragePrice(index);
    }

    /** Trade count of the bar; Double.MAX_VALUE where the series holds no counts. */
    default double getCount(int index)
    {
        return Double.MAX_VALUE;
    }

    default long getStartTime()
    {
        return size() > 0 ? getTime(0) : Long.MAX_VALUE;
    }

    /** Time of the last bar, Long.MAX_VALUE when the series is empty. */
    default long getLastTime()
    {
        return size() > 0 ? getTime(size() - 1) : Long.MAX_VALUE;
    }

    /** Delay of the data behind real time, in milliseconds. */
    default long getDelay()
    {
        return 0;
    }

    default InputPrice getInputPrice()
    {
        return InputPrice.SOURCE_VALUE;
    }

    /**
     * The context the data came from. Implementations override this or getPriceSource; each
     * defaults to the other.
     */
    default IndicatorContext getDataInfo()
    {
        return getPriceSource();
    }

    default IndicatorContext getPriceSource()
    {
        return getDataInfo();
    }

    default IndicatorContext getContext()
    {
        return getDataInfo();
    }

    /** Tells whether a data point reference falls on this series. */
    @FunctionalInterface
    interface Filter
    {
        boolean matches(DataPointReference ref);
    }

    /** Matches references whose index is in range and whose time is the bar time there. */
    default Filter getFilter()
    {
        return ref -> DataPointReference.isValid(ref) && isValidIndex(ref.getIndex())
                && getTime(ref.getIndex()) == ref.getTime();
    }

    default void appendDebugInfo(StringBuilder sb, Level logLevel)
    {
        sb.append(getName()).append('[').append(size()).append(']');
        if (Level.FINE.intValue() >= logLevel.intValue())
        {
            for (int i = 0; i < size(); i++)
            {
                sb.append(' ').append(getTime(i)).append('=').append(getValue(i));
            }
        }
    }

    Series copy();
}
