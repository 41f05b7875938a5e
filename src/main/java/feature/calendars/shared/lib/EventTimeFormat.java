package feature.calendars.shared.lib;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Formats the time of a calendar event for the web calendar: the day of an all-day event as is,
 * a timed event in the viewer's zone.
 */
public final class EventTimeFormat {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HH:mm");

    private EventTimeFormat() {
    }

    /** yyyyMMdd for an all-day event, yyyyMMdd-HH:mm in the zone for a timed one; empty for none. */
    public static String format(EventTime time, ZoneId zone) {
        if (time == null) {
            return "";
        }
        if (time instanceof AllDayTime) {
            return ((AllDayTime) time).getDate().format(DATE);
        }
        ZonedDateTime local = time.getDateTime().withZoneSameInstant(zone);
        return local.format(DATE_TIME);
    }
}
