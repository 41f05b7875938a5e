/*
 * Holds one immutable piece of styled cell text, a text and its DecorationStyle; arrays of pieces
 * are joined into plain text by toText, and two pieces are equal only when both text and style
 * match.
 */
package jcolumn.style;

import java.io.Serializable;
import java.util.Objects;

/**
 * One piece of a styled cell text: the text and the style it is drawn in.
 */
public class StyleDecoration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String text;
    private final DecorationStyle style;

    public StyleDecoration(String text, DecorationStyle style) {
        // Null text becomes "" and a null style becomes NORMAL, so getText, toText and equals
        // never meet null.
        this.text = text == null ? "" : text;
        this.style = style == null ? DecorationStyle.NORMAL : style;
    }

    public String getText() {
        return text;
    }

    /** The decoration's label: its text. */
    public String getLabel() {
        return getText();
    }

    public DecorationStyle getStyle() {
        return style;
    }

    /** The pieces' texts joined, without styles. */
    public static String toText(StyleDecoration[] decorations) {
        // A null array gives ""; null entries are skipped, so {"AB" bold, null, " C" normal} gives
        // "AB C".
        if (decorations == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StyleDecoration d : decorations) {
            if (d != null) {
                sb.append(d.getText());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StyleDecoration)) {
            return false;
        }
        StyleDecoration other = (StyleDecoration) o;
        return text.equals(other.text) && style == other.style;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping equal pieces in the same bucket.
        return Objects.hash(text, style);
    }

    @Override
    public String toString() {
        return text;
    }
}
