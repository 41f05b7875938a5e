package feature.calendars.shared.meta;

/**
 * One column of a calendar event type as the server describes it: key, title, category, value
 * type, alignment, width, value format, and where it is shown (table, tooltip, summary).
 */
public class CalendarMetaField {
    private final String key;
    private final String title;
    private final String category;
    private final String type;
    private final String alignment;
    private final String width;
    private final String format;
    private final boolean visible;
    private final boolean inTooltip;
    private final boolean inSummary;
    private final String view;
    private final boolean sortable;
    private final boolean searchable;
    private final String label;
    private final boolean hidden;

    public CalendarMetaField(String key, String title, String category, String type, String alignment,
            String width, String format, boolean visible, boolean inTooltip, boolean inSummary, String view,
            boolean sortable, boolean searchable, String label, boolean hidden) {
        this.key = key;
        this.title = title;
        this.category = category;
        this.type = type;
        this.alignment = alignment;
        this.width = width;
        this.format = format;
        this.visible = visible;
        this.inTooltip = inTooltip;
        this.inSummary = inSummary;
        this.view = view;
        this.sortable = sortable;
        this.searchable = searchable;
        this.label = label;
        this.hidden = hidden;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String name() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String title() {
        return title;
    }

    /** The label shown for the value; the title when none is given. */
    public String getLabel() {
        return label == null || label.isEmpty() ? title : label;
    }

    public String getCategory() {
        return category;
    }

    /** The key of the column group the column is shown under: its category. */
    public String group() {
        return category;
    }

    public String type() {
        return type;
    }

    public String getType() {
        return type;
    }

    public String alignment() {
        return alignment;
    }

    public String width() {
        return width;
    }

    public String format() {
        return format;
    }

    /** Shown in the table, unless hidden. */
    /** Whether a click on the column's cells opens the event's details: tooltip columns do. */
    public boolean hasDetails() {
        return inTooltip;
    }

    public boolean isVisible() {
        return visible && !hidden;
    }

    public boolean isInTooltip() {
        return inTooltip;
    }

    public boolean isInSummary() {
        return inSummary;
    }

    public String view() {
        return view;
    }

    public boolean isSortable() {
        return sortable;
    }

    public boolean isSearchable() {
        return searchable;
    }

    @Override
    public String toString() {
        return key;
    }
}
