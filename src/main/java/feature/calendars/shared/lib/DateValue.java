/*
 * Wraps a plain LocalDate as a ZonedDateValue of type DATE. toDate places the date at midnight in
 * the JVM's default zone. toCalendar, through the interface's convertToCalendar, places it at
 * midnight in the context's time zone instead, so the two can name different instants.
 */
package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import jutils.CalendarDate;

import twslaunch.iserver.ServerContext;

public class DateValue implements ZonedDateValue {

    public LocalDate getDate() {
        return date;
    }

    private final LocalDate date;
    private CalendarDate cachedCalendar;

    public DateValue(LocalDate date) {
        this.date = date;
    }

    @Override
    public Date toDate() {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Override
    public ICalendarDate$Type getType() {
        return ICalendarDate$Type.DATE;
    }

    public static DateValue of(int year, int month, int day) {
        // month runs from 1 to 12. An invalid month or day makes LocalDate.of throw a
        // DateTimeException.
        return new DateValue(LocalDate.of(year, month, day));
    }

    @Override
    public CalendarDate toCalendar(ServerContext context) {
        if (this.cachedCalendar == null) {
            // The calendar is cached from the first call's context; later contexts are ignored.
            this.cachedCalendar = convertToCalendar(this, context);
        }
        return this.cachedCalendar;
    }
}
