package feature.calendars.content;

/**
 * The markets a street calendar takes its events from.
 */
public enum CalendarRegion {
    ALL("All regions"),
    US("United States"),
    EUROPE("Europe"),
    ASIA("Asia"),
    AMERICAS("Americas");

    private final String title;

    CalendarRegion(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
