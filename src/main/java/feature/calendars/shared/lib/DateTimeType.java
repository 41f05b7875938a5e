package feature.calendars.shared.lib;

/**
 * How precisely an event's date and time are known, as sent with the event.
 */
public enum DateTimeType {
    /** Before the market opens. */
    BMO,
    /** After the market closes. */
    AMC,
    /** Time as supplied: the date and time are exact. */
    TAS,
    /** Time not supplied: only the day is known. */
    TNS,
    /** Date not supplied. */
    DNS;

    /** Whether the time of day is known: exact, or before the open or after the close. */
    public boolean hasTime() {
        return this == TAS || this == BMO || this == AMC;
    }
}
