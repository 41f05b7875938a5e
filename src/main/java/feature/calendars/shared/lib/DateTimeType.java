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
    DNS
}
