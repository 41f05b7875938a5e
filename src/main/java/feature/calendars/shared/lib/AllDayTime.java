package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

import jutils.CalendarDate;

/**
 * An event that lasts its whole day: it has a date and no time, and stays on that day in every
 * time zone.
 */
public class AllDayTime extends EventTime {

    private final LocalDate date;

    public AllDayTime(LocalDate date) {
        this(date, ZoneId.systemDefault());
    }

    private AllDayTime(LocalDate date, ZoneId zone) {
        super(date.atStartOfDay(zone), zone);
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    protected EventTime withZone(ZoneId other) {
        return new AllDayTime(date, other);
    }

    /** Midnight of the day in the client's zone. */
    @Override
    public CalendarDate toCalendarDate(Object clientId) {
        ZoneId other = zoneOf(clientId);
        CalendarDate result = new CalendarDate(TimeZone.getTimeZone(other));
        result.setTimeInMillis(date.atStartOfDay(other).toInstant().toEpochMilli());
        return result;
    }

    @Override
    public LocalDate getDay() {
        return date;
    }

    @Override
    public String format() {
        return date.format(CalendarDate.DISPLAY_FORMAT);
    }

    @Override
    public String toString() {
        return date.format(CalendarDate.DATE_FORMATTER);
    }
}
