package feature.calendars;

/**
 * A source of calendar events that a calendar panel shows: it names the source in settings and
 * to the user.
 */
public interface CalendarProvider {

    /** The key the provider is stored under in settings. */
    String getId();

    /** The name shown to the user. */
    String getDisplayName();
}
