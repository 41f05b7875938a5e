/*
 * Orders calendar events by message time, converted to a CalendarDate for the current client id,
 * earliest first. It returns 1, -1 or 0.
 */
package feature.calendars.unified;

import java.util.Comparator;

import jclient.ClientContext;

import jutils.CalendarDate;

final class DateComparator implements Comparator<CalendarEvent> {

    DateComparator() {
        super();
    }

    @Override
    public int compare(CalendarEvent first, CalendarEvent second) {
        CalendarDate firstDate = first.getMessage().getTime().toCalendarDate(ClientContext.instance().clientId());
        CalendarDate secondDate = second.getMessage().getTime().toCalendarDate(ClientContext.instance().clientId());
        int i = 0;
        // Dates that are neither after nor before each other compare as equal.
        if (firstDate.after(secondDate)) {
            i = 1;
        } else if (firstDate.before(secondDate)) {
            i = -1;
        }
        return i;
    }

}
