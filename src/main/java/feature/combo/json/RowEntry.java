package feature.combo.json;

/**
 * One row of a combo table: its key and the label shown at its start. A label of the form
 * "key=title" gives both; a plain label is key and title at once.
 */
public class RowEntry {

    private final String key;
    private final String title;

    public RowEntry(String key, String title) {
        this.key = key == null ? "" : key;
        this.title = title == null ? this.key : title;
    }

    /** The entry of a "key=title" or plain label. */
    public static RowEntry of(String label) {
        String text = label == null ? "" : label.trim();
        int eq = text.indexOf('=');
        return eq < 0 ? new RowEntry(text, text) : new RowEntry(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
