package feature.calendars.unified;

import jutils.CalendarDate;

/**
 * The span of days the unified calendar offers: from one month before a date (the length of the
 * date's month) on; earlier days cannot be picked.
 */
public final class UnifiedCalendars {

    private UnifiedCalendars() {
    }

    /** The first day that can be picked before the date, at the start of that day. */
    public static CalendarDate getRangeStart(CalendarDate date) {
        CalendarDate start = CalendarEventUtils.minusMonthLength(date == null ? CalendarDate.now() : date.copy());
        CalendarDate.truncateToDay(start);
        return start;
    }
}
