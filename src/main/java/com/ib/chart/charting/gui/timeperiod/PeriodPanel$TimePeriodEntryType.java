package com.ib.chart.charting.gui.timeperiod;

/**
 * Kind of an entry of the time period list.
 */
enum PeriodPanel$TimePeriodEntryType {
    /** A time period. */
    Regular,
    /** The period reaching back as far as data is available. */
    Max,
    /** The entry that shows more periods. */
    More
}
