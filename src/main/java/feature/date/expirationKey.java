package feature.date;

import jutils.CalendarDate;

/**
 * What a date field's text parsed to: the date, its date text, and its time text (with the zone
 * when zones are shown), the time text being null when the text held no time.
 */
final class expirationKey {
    private final CalendarDate date;
    private final String dateString;
    private final String timeString;

    expirationKey(CalendarDate date, String dateString, String timeString) {
        this.date = date;
        this.dateString = dateString;
        this.timeString = timeString;
    }

    CalendarDate getDate() {
        return date;
    }

    String getDateString() {
        return dateString;
    }

    String getTimeString() {
        return timeString;
    }

    @Override
    public String toString() {
        return timeString == null ? dateString : dateString + " " + timeString;
    }
}
