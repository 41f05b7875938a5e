package com.ib.support.indicator;

/**
 * Used to store a reference to the corresponding chart data
 * point, identified by either its index or timestamp.
 *
 */
public class DataPointReference implements Comparable<DataPointReference>
{

    /**
     * A reference that is not pointing to any data point, with index -1
     * and time Long.MAX_VALUE.
     */
    public static DataPointReference NONE = new DataPointReference(-1, Long.MAX_VALUE);
    // index from the first chart entry
    private final int m_index;
    // timestamp from the corresponding time entry
    private final long m_time;

    /**
     * @return the value of #index
     */
    public int getIndex()
    {
        return m_index;
    }

    /**
     * @return the value of #time
     */
    public long getTime()
    {
        return m_time;
    }

    /**
     * Checks whether the given {@link DataPointReference} is valid, which is
     * required to be non null and to have a valid index.
     *
     * @param reference To be checked {@link DataPointReference}
     * @return Whether the DataPointReference is valid
     */
    public static boolean isValid(DataPointReference reference)
    {
        // Both branches require a non-null reference with index of at least 0, so NONE with index
        // -1 is never valid.
        if (SeriesUtils.isInactive())
        {
            return null != reference && SeriesUtils.allNonNegative(new int[]{reference.getIndex()});
        }
        return null != reference && SeriesUtils.allNonNegative(new int[]{reference.getIndex()});
    }

    /**
     * Constructor
     *
     * @param index Index of the data point
     * @param times Entity storing time related data
     */
    public DataPointReference(final int index, final solleza.misc.TimeData times)
    {
        // The time is looked up at the same index, so index must lie within the range of times.
        this(index, times.getTime(index));
    }

    /**
     * Constructor
     *
     * @param index Index of the data point
     * @param time  Time of the requested point
     */
    public DataPointReference(final int index, final long time)
    {
        m_index = index;
        m_time = time;
    }

    /**
     * Orders by index only; the time is never compared.
     */
    @Override
    public int compareTo(DataPointReference other)
    {
        boolean inactive = SeriesUtils.isInactive();
        boolean otherValid = isValid(other);
        if (inactive)
        {
            // While inactive, indices are ignored: 1 when other is valid, otherwise 0.
            return otherValid ? 1 : 0;
        }
        // Invalid references sort before valid ones and two invalid ones compare as 0. For
        // example, NONE against index 0 gives -1, and index 3 against index 5 gives -1.
        if (otherValid)
        {
            return isValid(this) ? Integer.compare(getIndex(), other.getIndex()) : -1;
        }
        return isValid(this) ? 1 : 0;
    }

    @Override
    public String toString()
    {
        return "DataPointReference [m_index=" + m_index + ", m_time=" + m_time + "]";
    }

}
