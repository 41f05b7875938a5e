package feature.calendars.json;

import feature.json.JsonField;

/**
 * One event as a row of the web calendar: its index in the loaded events, event type, date, the
 * event's own title, the rendered title, brief and full texts, and the list its contract comes
 * from. Rows sort by date, then by index.
 */
public class EventRow {

    @JsonField(name = "id")
    private int index;

    @JsonField(name = "type")
    private String type;

    @JsonField(name = "date")
    private String date;

    @JsonField(name = "eventTitle")
    private String eventTitle;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "brief")
    private String brief;

    @JsonField(name = "text")
    private String full;

    @JsonField(name = "source")
    private String source;

    public static EventRow create(int index, String type, String date, String eventTitle, String title, String brief,
            String full, String source) {
        EventRow row = new EventRow();
        row.index = index;
        row.type = type;
        row.date = date;
        row.eventTitle = eventTitle;
        row.title = title;
        row.brief = brief;
        row.full = full;
        row.source = source;
        return row;
    }

    /** The date text, which sorts in time order; empty when the event has no date. */
    public String getSortKey() {
        return date == null ? "" : date;
    }

    /** Orders rows of the same time as the events were loaded. */
    public Integer getTieBreaker() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getText() {
        return full;
    }

    public String getSource() {
        return source;
    }
}
