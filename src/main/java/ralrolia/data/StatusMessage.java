package ralrolia.data;

import java.awt.Color;
import java.util.Objects;

/**
 * A status line shown in a chart toolbar: the text and the color it is drawn in. {@link #NONE}
 * clears the status.
 */
public final class StatusMessage {

    /** No status: empty text, drawn in the toolbar's own color. */
    public static final StatusMessage NONE = new StatusMessage("", null);

    private final String text;
    private final Color color;

    public StatusMessage(String text, Color color) {
        this.text = text == null ? "" : text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    /** The color of the text; null keeps the toolbar's foreground. */
    public Color getColor() {
        return color;
    }

    /** True for a status without text. */
    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StatusMessage && text.equals(((StatusMessage) other).text)
                && Objects.equals(color, ((StatusMessage) other).color);
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + Objects.hashCode(color);
    }

    @Override
    public String toString() {
        return text;
    }
}
