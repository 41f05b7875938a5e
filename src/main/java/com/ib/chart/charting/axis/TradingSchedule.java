package com.ib.chart.charting.axis;

import solleza.data.TradingDay;

/**
 * The trading days of a chart's data, by which day ticks are placed at session opens.
 */
public interface TradingSchedule {

    /** The trading day holding the given time, or null when the time is outside the schedule. */
    TradingDay getTradingDay(long time);

    /** Whether day ticks follow the session open times rather than calendar midnights. */
    boolean usesSessionTimes();

    /** Converts a session open time into the time shown on the axis. */
    long toSessionTime(long time);
}
