package feature.calendars.shared.lib;

/**
 * What a calendar date value holds: a whole day without a time, or an instant in time.
 */
public enum ICalendarDate$Type {
    DATE,
    INSTANT
}
