package feature.bot.ui.template;

import feature.bot.ui.IBotTemplateHelper.DataType;

import java.util.Collection;
import java.util.Map;

/**
 * One item of a bot template: the kind of data it holds and the value itself.
 */
public class ElementField {
    /** An item with no type and no value, used where none was found. */
    public static final ElementField EMPTY = new ElementField(null, null);

    private final DataType type;
    private final Object value;

    public ElementField(DataType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public DataType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /** Whether the value holds something: not null, and not an empty text, collection or map. */
    public boolean isFilled() {
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        return value != null;
    }
}
