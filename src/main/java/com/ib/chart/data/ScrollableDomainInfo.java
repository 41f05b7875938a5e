package com.ib.chart.data;

import org.jfree.data.Range;

/**
 * A dataset that knows the domain range the chart may be scrolled over.
 */
public interface ScrollableDomainInfo {

    /** The x range of the items that can be shown, or null when there are none. */
    Range getScrollableDomainBounds();
}
