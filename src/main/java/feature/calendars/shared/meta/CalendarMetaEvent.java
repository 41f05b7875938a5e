package feature.calendars.shared.meta;

/** One event type of the calendar meta data: its type key, titles and columns. */
public class CalendarMetaEvent {
    private final String type;
    private final String title;
    private final String subtitle;
    private final CalendarMetaColumns columns;
    private final CalendarMetaColumns groupSpec;
    private String kind;

    public CalendarMetaEvent(String type, String title, String subtitle, CalendarMetaColumns columns,
            CalendarMetaColumns groupSpec) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.columns = columns;
        this.groupSpec = groupSpec;
    }

    public String type() {
        return type;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return type;
    }

    public String getEventType() {
        return type;
    }

    /** The event type key, as getType. */
    public String getId() {
        return type;
    }

    /** The language key of the type's title, as getTitle. */
    public String getLabel() {
        return title;
    }

    /** The further text of the type, its subtitle; null when it has none. */
    public String getDetails() {
        return subtitle;
    }

    /** The kind of event the meta data gives the type; null when it names none. */
    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CalendarMetaColumns columns() {
        return columns;
    }

    public CalendarMetaColumns getFields() {
        return columns;
    }

    /** The columns used to build the table's column groups; the columns when none are given. */
    public CalendarMetaColumns getGroupSpec() {
        return groupSpec != null ? groupSpec : columns;
    }
}
