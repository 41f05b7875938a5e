package ixnorel;

/** A short text shown in a table cell or next to a value, such as a message or a series name. */
public class CellLabel {

    private final String text;

    public CellLabel(String text) {
        this.text = text == null ? "" : text;
    }

    /** A label with the text; null gives an empty label. */
    public static CellLabel of(String text) {
        return new CellLabel(text);
    }

    /** A label for the message with the id, keyed by the tag key, e.g. "12: text [Key]"; the key is left out when empty. */
    public static CellLabel create(int id, String text, String key) {
        return new CellLabel(id + ": " + (text == null ? "" : text) + (key == null || key.isEmpty() ? "" : " [" + key + "]"));
    }

    public String getText() {
        return text;
    }

    /** The label followed by the tag's text, e.g. "Confirm: Price", for the field the tag names. */
    public CellLabel withTag(trader.common.tag.Tag tag) {
        return tag == null || tag.text().isEmpty() ? this : new CellLabel(text + ": " + tag.text());
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CellLabel && ((CellLabel) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
