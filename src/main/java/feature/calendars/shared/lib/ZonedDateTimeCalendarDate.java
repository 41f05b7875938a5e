/*
 * Wraps a ZonedDateTime as a ZonedDateValue of type INSTANT. getDateTime returns the wrapped value
 * with its own zone, rather than the JVM zone used by the interface default. toDate keeps the
 * exact instant.
 */
package feature.calendars.shared.lib;

import java.time.ZonedDateTime;
import java.util.Date;

import jutils.CalendarDate;

import twslaunch.iserver.ServerContext;

public class ZonedDateTimeCalendarDate implements ZonedDateValue {

    public ZonedDateTime getDateTime() {
        return dateTime;
    }

    private final ZonedDateTime dateTime;
    private CalendarDate cachedCalendar;

    public ZonedDateTimeCalendarDate(ZonedDateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public Date toDate() {
        return Date.from(dateTime.toInstant());
    }

    @Override
    public ICalendarDate$Type getType() {
        return ICalendarDate$Type.INSTANT;
    }

    @Override
    public CalendarDate toCalendar(ServerContext context) {
        if (this.cachedCalendar == null) {
            // The calendar is cached from the first call's context. Because this value is not a
            // DateValue, conversion uses only its instant.
            this.cachedCalendar = convertToCalendar(this, context);
        }
        return this.cachedCalendar;
    }
}
