package com.ib.chart.data;

import org.jfree.data.Range;

/**
 * A dataset or plot that knows the value range the chart may be scrolled over.
 */
public interface ScrollableRangeInfo {

    /** The y range of the items that can be shown, or null when there are none. */
    Range getScrollableRangeBounds();
}
