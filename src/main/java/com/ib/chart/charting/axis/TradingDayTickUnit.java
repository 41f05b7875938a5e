/*
 * Day tick unit that places each date-axis tick at the start of a trading day from the chart's
 * trading schedule. addToDate steps the base time forward by the unit count through TimeScale.DAY
 * and normalises the calendar when session times are off. It then passes the result to toDate,
 * which moves forward one day at a time while the day found has no open.
 */
package com.ib.chart.charting.axis;

import solleza.data.TimeScale;
import solleza.data.TradingDay;

import com.ib.chart.charting.Chart;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import jutils.CalendarUtils;

import org.jfree.chart.axis.DateTickUnit;

public class TradingDayTickUnit extends DateTickUnit {

    /** Reused by the add operation. */
    private final GregorianCalendar calendar;
    private final Chart chart;

	public TimeScale getTimeScale() {
    	return TimeScale.DAY;
    }

    private TradingSchedule getDataSeries() {
        return chart.getTradingSchedule();
    }

    public TradingDayTickUnit(int count, DateFormat opensFormat, Chart chart) {
        super(DAY, count, 
                DAY, count, opensFormat);
        this.chart = chart;
        calendar = new GregorianCalendar(opensFormat.getTimeZone());
    }

    Date toDate(long index) {
        // A time with no trading day in the schedule is returned unchanged, and this also ends the
        // day-by-day recursion.
        TradingDay opens = getDataSeries().getTradingDay(index);
        if (opens == null)
            return new Date(index);

    	long dayKey = opens.getDayKey();

        // With session times, an unset open start (Long.MAX_VALUE) skips to the next day. An open
        // before the day key gives the day key less the zone offset; any other open is mapped
        // through toSessionTime.
        if (getDataSeries().usesSessionTimes()) {
            long openValue = opens.getOpenStart();
            if (openValue == Long.MAX_VALUE)
                return toDate(index + 86400000L);
            return openValue < dayKey ? new Date(
                        dayKey
                            - calendar.getTimeZone().getOffset(dayKey))
                : new Date(getDataSeries().toSessionTime(openValue));
        }
        return opens.hasOpen() ? new Date(dayKey)
                : toDate(index + 86400000L);
    }

    @Override
	public Date addToDate(Date base) {
        if (base == null) return null;

        long millis = getTimeScale().addUnits(getCount(),
                base.getTime());

        calendar.setTimeInMillis(millis);
        if (!getDataSeries().usesSessionTimes())
            CalendarUtils.normalize(calendar);
        return toDate(calendar.getTimeInMillis());
    }
}
