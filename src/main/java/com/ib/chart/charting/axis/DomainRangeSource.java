package com.ib.chart.charting.axis;

import org.jfree.data.Range;

/**
 * Holds the range of time the chart shows and the limits it can be scrolled within.
 */
public interface DomainRangeSource
{
    /** The shown range; domain selects the time axis range. */
    Range getRange(boolean domain);

    void setRange(Range range);

    /** True when the latest bar is in view. */
    boolean isScrolledToEnd();

    long getMinimum();

    long getMaximum();
}
