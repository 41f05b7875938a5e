package feature.calendars.ui;

/**
 * The sections calendar tables split their rows into: conference calls and conferences, and
 * earnings before the open, after the close, or at a time not given.
 */
public enum CalendarSectionType {
    CONFERENCE_CALL,
    CONFERENCES,
    PREOPEN,
    POSTCLOSE,
    UNKNOWN
}
