package feature.calendars;

/**
 * The calendar sources the application offers.
 */
public enum CalendarProviders implements CalendarProvider {
    /** Every kind of event in one calendar. */
    UNIFIED("unified", "Calendar"),
    /** One kind of event over a period and a region. */
    STREET("street", "Street Calendar");

    private final String id;
    private final String displayName;

    CalendarProviders(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /** The provider stored under the key, UNIFIED for an unknown key. */
    public static CalendarProviders forId(String id) {
        for (CalendarProviders p : values()) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return UNIFIED;
    }
}
