package feature.calendars.columns;

/**
 * Base of the calendar table columns; holds the flow token the calendar entry lists read.
 */
public abstract class AbstractCalendarColumn {

    // null: keeps the callers' normal branch
    private static String flowToken;

    public static String flowToken() {
        return flowToken;
    }
}
