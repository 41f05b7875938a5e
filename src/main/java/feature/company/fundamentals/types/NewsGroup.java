package feature.company.fundamentals.types;

/**
 * A group of choices of the fundamentals view, such as the sections or the periods of a report.
 * Listeners are told of a change of the group's choice with its event key.
 */
public class NewsGroup {
    private final String name;
    private final int eventKey;
    private final FundamentalItem defaultValue;
    private final FundamentalItem[] values;

    public NewsGroup(String name, int eventKey, FundamentalItem defaultValue, FundamentalItem... values) {
        this.name = name;
        this.eventKey = eventKey;
        this.defaultValue = defaultValue;
        this.values = values == null ? new FundamentalItem[0] : values.clone();
    }

    public String getName() {
        return name;
    }

    /** The event listeners are told with when the group's choice changes. */
    public int getEventKey() {
        return eventKey;
    }

    /** The choice a group starts with. */
    public FundamentalItem getDefaultValue() {
        return defaultValue;
    }

    /** The choices of the group, in the order they are offered. */
    public FundamentalItem[] getValues() {
        return values.clone();
    }

    @Override
    public String toString() {
        return name;
    }
}
