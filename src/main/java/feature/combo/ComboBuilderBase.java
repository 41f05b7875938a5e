package feature.combo;

import java.util.TimeZone;

import jutils.CalendarDate;

/**
 * The time zone a schedule builder reads its hours in, and the dates and times it makes there.
 */
public abstract class ComboBuilderBase {

    private TimeZone timeZone = TimeZone.getDefault();

    /** Sets the zone by its id, e.g. "EST5EDT"; an unknown id falls back to GMT, as TimeZone does. */
    public void setTimeZone(String zoneId) {
        this.timeZone = TimeZone.getTimeZone(zoneId);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** Midnight of the yyyyMMdd day in the builder's zone. */
    protected CalendarDate dayOf(int yyyymmdd) {
        return at(yyyymmdd, 0, 0);
    }

    /** The "HHmm" time of the yyyyMMdd day in the builder's zone. */
    protected CalendarDate timeOf(int yyyymmdd, String hhmm) {
        int value = Integer.parseInt(hhmm.trim());
        return at(yyyymmdd, value / 100, value % 100);
    }

    private CalendarDate at(int yyyymmdd, int hour, int minute) {
        CalendarDate date = new CalendarDate(timeZone);
        date.clear();
        date.setTimeZone(timeZone);
        date.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100, hour, minute, 0);
        return date;
    }
}
