package com.ib.chart.charting.axis;

import org.jfree.data.Range;

/**
 * Gives the range an axis shows and lets it be shifted or zoomed within limits.
 */
public interface RangeProvider
{
    /** The shown range; with ranged set, limited to the range the data covers. */
    Range getRange(boolean ranged);

    /** Shows nextRange instead. */
    void shiftRange(Range nextRange);

    long getLowerLimit();

    long getUpperLimit();

    /** True when the range may be zoomed. */
    boolean isZoomable();
}
