package feature.combo.json;

/**
 * One column of a combo table: its key and the title shown in the header. A label of the form
 * "key=title" gives both; a plain label is key and title at once.
 */
public class ColumnEntry {

    private final String key;
    private final String title;

    public ColumnEntry(String key, String title) {
        this.key = key == null ? "" : key;
        this.title = title == null ? this.key : title;
    }

    /** The entry of a "key=title" or plain label. */
    public static ColumnEntry of(String label) {
        String text = label == null ? "" : label.trim();
        int eq = text.indexOf('=');
        return eq < 0 ? new ColumnEntry(text, text) : new ColumnEntry(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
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
