package com.ib.support.indicator;

import java.util.EnumSet;
import java.util.Set;

/**
 * The changes made to a list of series since they were last read: which kinds of change
 * happened and how many.
 */
public class TimeRange implements IDataInfo.SeriesChanges
{
    private final Set<Change> changes = EnumSet.noneOf(Change.class);
    private int count;

    public TimeRange()
    {
    }

    @Override
    public synchronized void addChange(Change change)
    {
        changes.add(change);
        count++;
    }

    public void record(Change change)
    {
        addChange(change);
    }

    @Override
    public synchronized boolean contains(Change change)
    {
        return changes.contains(change);
    }

    @Override
    public synchronized boolean hasChanges()
    {
        return !changes.isEmpty();
    }

    /** Number of changes recorded since the last clear. */
    public synchronized int getCount()
    {
        return count;
    }

    public synchronized Set<Change> getChanges()
    {
        return EnumSet.copyOf(changes.isEmpty() ? EnumSet.noneOf(Change.class) : changes);
    }

    @Override
    public synchronized void clear()
    {
        changes.clear();
        count = 0;
    }

    @Override
    public synchronized String toString()
    {
        return "TimeRange" + changes + "#" + count;
    }
}
