package feature.description;

import trader.common.tag.Tag;

/**
 * A description entry: a tag with its value. The value is text, or a tag whose text is shown
 * (such as the empty tag). Custom items come from the user's own fields.
 */
public class TagItem implements DescriptionItem {
    private final Tag tag;
    private final Object value;
    private final boolean custom;
    /** HTML color of the entry, such as "#RRGGBB"; null or empty keeps the default. */
    private String color;

    public TagItem(Tag tag, Object value) {
        this(tag, value, false);
    }

    public TagItem(Tag tag, Object value, boolean custom) {
        this.tag = tag;
        this.value = value;
        this.custom = custom;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    public Object getValue() {
        return value;
    }

    /** The value as shown: a tag gives its text, null gives an empty string. */
    public String getText() {
        if (value instanceof Tag) {
            return ((Tag) value).text();
        }
        return value == null ? "" : value.toString();
    }

    public boolean isCustom() {
        return custom;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return tag.text() + ": " + getText();
    }
}
