package feature.calendars.unified.filters;

/**
 * One value the user can pick in a calendar filter: the filter's key, the value sent for it and
 * the title shown.
 */
public class FilterEntry {

    private final String key;
    private final String value;
    private final String title;

    public FilterEntry(String key, String value, String title) {
        this.key = key;
        this.value = value;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
