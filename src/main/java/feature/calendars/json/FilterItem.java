package feature.calendars.json;

import java.util.Arrays;
import java.util.List;

import feature.json.JsonField;

/**
 * One filter as the web calendar shows it: its kind (see CalendarFilterType, or "toggle"), name,
 * label, details, current value and, for a pick from a list, the choices.
 */
public class FilterItem {

    @JsonField(name = "kind")
    private String kind;

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "details")
    private String details;

    @JsonField(name = "value")
    private Object value;

    @JsonField(name = "choices")
    private List<String> choices;

    public static FilterItem create(String kind, String name, String label, String details, Object value,
            String[] choices) {
        FilterItem item = new FilterItem();
        item.kind = kind;
        item.name = name;
        item.label = label;
        item.details = details;
        item.value = value;
        item.choices = choices == null ? null : Arrays.asList(choices);
        return item;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDetails() {
        return details;
    }

    public Object getValue() {
        return value;
    }

    /** The choices of a list filter; null for other kinds. */
    public List<String> getChoices() {
        return choices;
    }
}
