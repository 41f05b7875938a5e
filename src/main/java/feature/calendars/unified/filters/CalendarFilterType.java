package feature.calendars.unified.filters;

/**
 * The kinds of filter the calendar meta data describes, by the id it gives them: a free text
 * search, a yes/no switch that adds a list of contracts (portfolio, watchlist), a yes/no switch,
 * and a pick of values from a list.
 */
public enum CalendarFilterType {
    SEARCH("search"),
    BOOLEAN_CONIDS("boolean_conids"),
    BOOLEAN("boolean"),
    LIST("list");

    private final String id;

    CalendarFilterType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** The kind with the id; null for an unknown one. */
    public static CalendarFilterType fromId(String id) {
        for (CalendarFilterType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
