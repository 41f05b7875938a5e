package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jutils.CalendarDate;

import twslaunch.iserver.ServerContext;
import twslaunch.jutils.TimeZoneProvider;

public interface ZonedDateValue {

    Date toDate();
    CalendarDate toCalendar(ServerContext context);
    ICalendarDate$Type getType();

    /** The value as a date and time, in the JVM's default zone unless the value keeps its own. */
    default ZonedDateTime getDateTime() {
        return ZonedDateTime.ofInstant(toDate().toInstant(), ZoneId.systemDefault());
    }

    /**
     * Anything other than a DateValue, including a CalendarDateRange, is converted from its toDate
     * instant.
     */
    default CalendarDate convertToCalendar(ZonedDateValue dt, ServerContext context) {
        if (!(dt instanceof DateValue)) {
            return new CalendarDate(dt.toDate());
        }

        // plain dates are placed at midnight in the context's time zone
        LocalDate localDate = ((DateValue) dt).getDate();
        TimeZone tz = TimeZoneProvider.forContext(context).getTimeZone();

        CalendarDate calendar = new CalendarDate();
        calendar.setTimeZone(tz);
        calendar.set(Calendar.YEAR, localDate.getYear());
        // Calendar months are zero-based, so month 3 is stored as 2.
        calendar.set(Calendar.MONTH, localDate.getMonthValue() - 1);
        calendar.set(Calendar.DATE, localDate.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
