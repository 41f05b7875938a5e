package feature.calendars.shared.meta;

/**
 * One filter the calendar server offers: its key (also used as tag and id), the title shown, the
 * parent filter it depends on, the default value and the filters it resets when changed.
 */
public class CalendarMetaFilter<T> {
    private final String key;
    private final String title;
    private final String parentKey;
    private final T value;
    private final String[] dependentTags;
    private final boolean refreshable;
    private boolean active = true;

    public CalendarMetaFilter(String key, String title, String parentKey, T value, String[] dependentTags,
            boolean refreshable) {
        this.key = key;
        this.title = title;
        this.parentKey = parentKey;
        this.value = value;
        this.dependentTags = dependentTags;
        this.refreshable = refreshable;
    }

    public String key() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String title() {
        return title;
    }

    public String parentKey() {
        return parentKey;
    }

    public T value() {
        return value;
    }

    /** The language key of the filter's title, as title. */
    public String getLabel() {
        return title;
    }

    /** The filter's default value, as value. */
    public T getDefaultValue() {
        return value;
    }

    /** The filter this one is shown under, as parentKey; null for a top level filter. */
    public String getDetails() {
        return parentKey;
    }

    /**
     * The id of the filter's kind (see CalendarFilterType): a switch adding a contract list for the
     * portfolio, watchlist, competitors and recently held filters, a text search for the search
     * and symbol filters and for a text default, a pick from a list for a list default and a
     * yes/no switch otherwise.
     */
    public String getKind() {
        if ("portfolio".equals(key) || "watchlist".equals(key) || "competitors".equals(key)
                || "recently_held".equals(key)) {
            return "boolean_conids";
        }
        if ("search".equals(key) || "symbol".equals(key)) {
            return "search";
        }
        if (value instanceof String[]) {
            return "list";
        }
        return value instanceof String ? "search" : "boolean";
    }

    public String[] getDependentTags() {
        return dependentTags;
    }

    /** Whether a change of the filter asks the server again. */
    public boolean isRefreshable() {
        return refreshable;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A request item for this filter with its default value. */
    public CalendarItemMeta createItem() {
        return new CalendarItemMeta(key, value, refreshable);
    }

    /** A request item for this filter with the given value. */
    public CalendarItemMeta createItemWithValue(String itemValue) {
        return new CalendarItemMeta(key, itemValue, refreshable);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
