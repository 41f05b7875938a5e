package com.ib.chart.charting.rendering;

import java.text.DateFormat;

/**
 * The chart part tooltips are built for, as far as they need it: the format of the times shown.
 */
public interface ParentPredicate {

    /** The format of the times in tooltips. */
    DateFormat getDateFormat();
}
