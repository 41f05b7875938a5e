package com.ib.chart.timesales.columns;

import java.util.TimeZone;

import jclient.Contract2;

/**
 * What a time and sales column is built for: the contract the table shows and the time zone its
 * times are shown in.
 */
public interface ColumnContext {

    /** The contract of the table's rows; null while none is chosen. */
    Contract2 getContract();

    /** The zone the table shows times in. */
    TimeZone getTimeZone();
}
