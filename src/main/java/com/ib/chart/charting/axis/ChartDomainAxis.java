package com.ib.chart.charting.axis;

import org.jfree.data.Range;

/**
 * The domain (time) axis of a chart as its range handling sees it: the step between two ticks and
 * the bounds of the data the axis can show.
 */
public interface ChartDomainAxis {

    /** The x distance of one step of the axis. */
    double getStepSize();

    /** The x bounds of the data the axis can show, with or without the item interval. */
    Range getDomainBounds(boolean includeInterval);
}
