package feature.calendars.json.renderer;

import java.util.Set;

import org.json.JSONObject;

/**
 * One row of the value table of an economic release: the label shown and the key of the value in
 * the release item. The row is shown only when the item has that key.
 */
class ReleaseValueRow {
    private final String label;
    private final String key;

    ReleaseValueRow(String label, String key) {
        this.label = label;
        this.key = key;
    }

    String getLabel() {
        return label;
    }

    String getKey() {
        return key;
    }

    /** Whether the item, given the set of its key names, has what this row shows. */
    boolean matches(Set<String> availableKeys) {
        return availableKeys.contains(key);
    }

    /** Appends the value of this row for the item, as table cell text. */
    void appendValue(StringBuilder target, JSONObject item) {
        target.append(cellText(item.r(key)));
    }

    /** Makes the text safe for a Markdown table cell: pipes are escaped and line breaks dropped. */
    static String cellText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("|", "\\|").replace('\r', ' ').replace('\n', ' ').trim();
    }
}
