package feature.combo.table;

import java.util.Objects;

/**
 * One cell written to a combo table: the key of the cell, the code of the value it shows, the
 * value as text and an optional suffix (a tag such as "frozen" or a unit).
 */
public class TableEntry {

    private final String key;
    private final String code;
    private final String value;
    private final String suffix;

    public TableEntry(String key, String code, String value, String suffix) {
        this.key = key;
        this.code = code;
        this.value = value;
        this.suffix = suffix;
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /** The suffix; null when the entry has none. */
    public String getSuffix() {
        return suffix;
    }

    public boolean hasSuffix() {
        return suffix != null && !suffix.isEmpty();
    }

    /** The value followed by the suffix, when there is one. */
    public String getDisplayText() {
        String text = value == null ? "" : value;
        return hasSuffix() ? text + " " + suffix : text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableEntry)) {
            return false;
        }
        TableEntry other = (TableEntry) o;
        return Objects.equals(key, other.key) && Objects.equals(code, other.code)
                && Objects.equals(value, other.value) && Objects.equals(suffix, other.suffix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, code, value, suffix);
    }

    @Override
    public String toString() {
        return key + "/" + code + "=" + getDisplayText();
    }
}
