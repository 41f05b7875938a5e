package feature.combo;

import java.util.Calendar;

import jutils.CalendarDate;

/**
 * Conversions between the date types of the schedule code.
 */
final class TimeConversion {
    private TimeConversion() {
    }

    /** The same instant and zone as a CalendarDate. */
    static CalendarDate toCalendarDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        CalendarDate date = new CalendarDate(calendar.getTimeZone());
        date.setTimeInMillis(calendar.getTimeInMillis());
        return date;
    }
}
