package com.ib.support.indicator;

/**
 * An indicator output that can carry drawing marks at bar times.
 */
public interface IOutputSeries
{
    /** Marks drawn with an output point. */
    enum Decoration
    {
        /** The line is broken after this point. */
        BREAK_AFTER,
        /** The line is broken before this point. */
        BREAK_BEFORE
    }

    /** Marks the point at time. */
    void addDecoration(long time, Decoration decoration);

    default void decorate(long time, Decoration decoration)
    {
        addDecoration(time, decoration);
    }

    default void setDecoration(long time, Decoration decoration)
    {
        addDecoration(time, decoration);
    }
}
