package feature.calendars.shared.lib;

import org.json.JSONObject;

/** The icon of a calendar cell: the icon key it is looked up by and the tooltip shown over it. */
public class CalendarIconKey {
    private final String key;
    private final String tooltip;

    public CalendarIconKey(String key, String tooltip) {
        this.key = key;
        this.tooltip = tooltip;
    }

    /** Reads the "icon" and "tooltip" entries of a cell's tooltip JSON. */
    public static CalendarIconKey fromJson(JSONObject json) {
        return new CalendarIconKey(json.optString("icon", null), json.optString("tooltip", null));
    }

    public String key() {
        return key;
    }

    public String getTooltip() {
        return tooltip;
    }

    @Override
    public String toString() {
        return key;
    }
}
