package feature.description;

import trader.common.tag.Tag;

/**
 * A description entry taken from an order attribute, known by the attribute's name (such as
 * "order_note") and shown under its tag.
 */
public class OrderItem implements DescriptionItem {
    private final String name;
    private final Tag tag;
    private final Object value;

    public OrderItem(String name, Tag tag, Object value) {
        this.name = name;
        this.tag = tag;
        this.value = value;
    }

    /** The order attribute name. */
    public String getName() {
        return name;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
