package feature.bot.ui;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * One cell of a bot table: its value type, its text and its display attributes.
 */
public class TableCell {
    private final BotContentTable$ValueType type;
    private final String text;
    private final Map<BotContentTable$Attribute, String> attributes = new EnumMap<>(BotContentTable$Attribute.class);
    private int colspan = 1;

    public TableCell(BotContentTable$ValueType type, String text) {
        this.type = type;
        this.text = text;
    }

    public BotContentTable$ValueType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /** The number of columns the cell spans; 1 unless set. */
    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = Math.max(1, colspan);
    }

    /** Sets an attribute; a null value removes it. */
    public void setAttribute(BotContentTable$Attribute attribute, String value) {
        if (value == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, value);
        }
    }

    /** The attribute's value, or null when it is not set. */
    public String getAttribute(BotContentTable$Attribute attribute) {
        return attributes.get(attribute);
    }

    public Map<BotContentTable$Attribute, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /** A cell with the same type, text and attributes. */
    public TableCell copy() {
        TableCell copy = new TableCell(type, text);
        copy.attributes.putAll(attributes);
        copy.colspan = colspan;
        return copy;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
