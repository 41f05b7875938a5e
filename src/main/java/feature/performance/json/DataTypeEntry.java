package feature.performance.json;

/**
 * One data type of a saved performance layout: the key it is known by and the label it is shown
 * with.
 */
public class DataTypeEntry {
    private String key;
    private String label;

    public static DataTypeEntry of(String key, String label) {
        DataTypeEntry entry = new DataTypeEntry();
        entry.setKey(key);
        entry.setLabel(label);
        return entry;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The label shown; the key when no label was set. */
    public String getLabel() {
        return label != null ? label : key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
