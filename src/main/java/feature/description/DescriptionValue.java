package feature.description;

import trader.common.tag.Tag;

/**
 * A description entry with a value, such as a ratio: the field it is sent under and its text.
 */
public class DescriptionValue implements DescriptionItem {
    private final Tag field;
    private final String value;

    public DescriptionValue(Tag field, String value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public Tag getTag() {
        return field;
    }

    /** The field; its key is the key the value is sent under. */
    public Tag getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return field.getKey() + "=" + value;
    }
}
