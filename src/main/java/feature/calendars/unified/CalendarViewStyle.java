package feature.calendars.unified;

/**
 * How a calendar view lays out its event tables: one below the other, or tabs of one table each.
 */
public enum CalendarViewStyle {
    DEFAULT,
    TABBED
}
