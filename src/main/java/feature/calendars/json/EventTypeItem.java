/*
 * Holds one event type entry for the calendar page's JSON. The four fields are set only through
 * create and read through getters, and each is written under the name in its JsonField annotation.
 */
package feature.calendars.json;

import feature.json.JsonField;

/** One event type as the web calendar lists it: its kind, id, translated label and details. */
public class EventTypeItem {

    @JsonField(name = "kind")
    private String kind;

    @JsonField(name = "id")
    private String id;

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "details")
    private String details;

    /**
     * Builds the item field by field with no checks, so a null argument stays null in the item.
     */
    public static EventTypeItem create(String kind, String id, String label, String details) {
        EventTypeItem item = new EventTypeItem();
        item.kind = kind;
        item.id = id;
        item.label = label;
        item.details = details;
        return item;
    }

    public String getKind() {
        return kind;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDetails() {
        return details;
    }
}
