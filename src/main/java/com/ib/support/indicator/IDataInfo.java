package com.ib.support.indicator;

/**
 * Information about chart data and how it changes.
 */
public interface IDataInfo
{
    /** Records the kinds of change made to a series since the changes were last cleared. */
    interface SeriesChanges
    {
        /** Kind of change to a series. */
        enum Change
        {
            Add, Remove
        }

        void addChange(Change change);

        boolean contains(Change change);

        boolean hasChanges();

        void clear();
    }
}
