package jfix;

import java.awt.Color;
import java.util.Objects;

/**
 * A user label attached to an order and carried to its executions: a numeric code, the label
 * text (full and short), and the colors it is shown with. The empty key has code 0.
 */
public class TrailingKey implements Comparable<TrailingKey> {

    private int code;
    private int value;
    private String text = "";
    private String shortText = "";
    private Color color;
    private Color backgroundColor;

    public TrailingKey() {
    }

    public TrailingKey(int code, int value, String text, String shortText, Color color, Color backgroundColor) {
        this.code = code;
        this.value = value;
        this.text = text == null ? "" : text;
        this.shortText = shortText == null ? "" : shortText;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    /** How many labels the key stands for: none for the empty key (code 0), else one. */
    public int count() { return code == 0 ? 0 : 1; }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    /** The value sent to the server: the key's number, by which keyed orders are ordered. */
    public Integer getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text == null ? "" : text; }

    public String getShortText() { return shortText.isEmpty() ? text : shortText; }
    public void setShortText(String shortText) { this.shortText = shortText == null ? "" : shortText; }

    /** The text shown in tables: the label, or the value when there is no label. */
    public String getDisplayText() { return !text.isEmpty() ? text : value == 0 ? "" : String.valueOf(value); }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color backgroundColor) { this.backgroundColor = backgroundColor; }

    /** Keys of one kind share a code; rows with keys of different kinds show no common key. */
    public int getKind() { return code; }

    public boolean isEmpty() { return code == 0 && value == 0; }

    /** By code, then by display text. */
    @Override
    public int compareTo(TrailingKey o) {
        int c = Integer.compare(code, o.code);
        return c != 0 ? c : getDisplayText().compareTo(o.getDisplayText());
    }

    /** compareTo in the direction; a missing other key goes last either way. */
    public int compare(TrailingKey other, jcolumn.sort.SortDirection direction) {
        return other == null ? -1 : direction == null ? compareTo(other) : direction.result(compareTo(other));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TrailingKey && ((TrailingKey) o).code == code && ((TrailingKey) o).value == value;
    }

    @Override
    public int hashCode() { return Objects.hash(code, value); }

    @Override
    public String toString() { return getDisplayText(); }
}
