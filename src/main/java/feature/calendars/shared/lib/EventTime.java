package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import jutils.CalendarDate;

import twslaunch.jutils.ClientTimeZones;

/**
 * When a calendar event takes place: an exact instant. forClient gives the same time seen in a
 * client's time zone, which formats and keys it.
 */
public class EventTime {

    private final ZonedDateTime time;
    private final ZoneId zone;

    public EventTime(ZonedDateTime time) {
        this(time, time.getZone());
    }

    protected EventTime(ZonedDateTime time, ZoneId zone) {
        this.time = time;
        this.zone = zone;
    }

    /** Reads a date or date-time text of the calendar service; a plain day gives an AllDayTime. */
    public static EventTime parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        boolean dayOnly = value.length() == 8 && value.chars().allMatch(Character::isDigit)
                || value.length() == 10 && value.charAt(4) == '-' && value.indexOf('T') < 0;
        if (dayOnly) {
            LocalDate day = DateTimeParser.parseDate(value);
            return day == null ? null : new AllDayTime(day);
        }
        ZonedDateTime time = DateTimeParser.parseDateTime(value);
        return time == null ? null : new EventTime(time);
    }

    public ZonedDateTime getDateTime() {
        return time;
    }

    public Date toDate() {
        return Date.from(time.toInstant());
    }

    /** The time seen in the time zone of the client. */
    public EventTime forClient(Object clientId) {
        return withZone(zoneOf(clientId));
    }

    protected EventTime withZone(ZoneId other) {
        return new EventTime(time, other);
    }

    /** The time as a calendar in the client's zone. */
    public CalendarDate toCalendarDate(Object clientId) {
        ZoneId other = zoneOf(clientId);
        CalendarDate date = new CalendarDate(TimeZone.getTimeZone(other));
        date.setTimeInMillis(time.toInstant().toEpochMilli());
        return date;
    }

    /** The start of the event's day in the client's zone. */
    public CalendarDate toLocalDate(Object clientId) {
        CalendarDate date = toCalendarDate(clientId);
        CalendarDate.truncateToDay(date);
        return date;
    }

    /** The day of the event in the zone it is seen in. */
    public LocalDate getDay() {
        return time.withZoneSameInstant(zone).toLocalDate();
    }

    /** The date and time shown to the user. */
    public String format() {
        CalendarDate date = new CalendarDate(TimeZone.getTimeZone(zone));
        date.setTimeInMillis(time.toInstant().toEpochMilli());
        return CalendarDate.format(date);
    }

    public String getDisplayName() {
        return getDay().format(CalendarDate.DISPLAY_FORMAT);
    }

    /** The day as uuuuMMdd, used in keys. */
    public String getBaseName() {
        return getDay().format(CalendarDate.DATE_FORMATTER);
    }

    protected static ZoneId zoneOf(Object clientId) {
        return ClientTimeZones.forClient(clientId).getTimeZone().toZoneId();
    }

    @Override
    public String toString() {
        return time.withZoneSameInstant(zone).toString();
    }
}
