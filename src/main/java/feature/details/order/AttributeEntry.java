package feature.details.order;

import java.util.Objects;

import feature.details.common.AccessPredicate;
import feature.details.common.SummaryEntry;

import jclient.Order;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.ChoiceAttribute;

import syvivio.IbTypes;

/**
 * One attribute of an attribute group: the value it has on the order it was loaded from and the
 * value the user gave it since. The entry is enabled while its access predicate lets the order use
 * the attribute.
 */
public class AttributeEntry implements SummaryEntry, AttributeItem {

    private final Attribute<?> attribute;
    private final AccessPredicate access;
    private final boolean required;
    private Order order;
    private Object loadedValue;
    private Object value;

    public AttributeEntry(Attribute<?> attribute, AccessPredicate access, boolean required) {
        this.attribute = attribute;
        this.access = access;
        this.required = required;
    }

    /** An optional entry of the attribute, usable where the attribute applies to the order. */
    public static AttributeEntry of(Attribute<?> attribute) {
        return new AttributeEntry(attribute, AccessPredicate.forAttribute(attribute), false);
    }

    public Attribute<?> getAttribute() {
        return attribute;
    }

    /** Whether the order needs a value for the entry. */
    public boolean isRequired() {
        return required;
    }

    /** The order the entry was loaded from; null before it was loaded. */
    public Order getOrder() {
        return order;
    }

    /** Takes the attribute's value from the order; the entry is then unmodified. */
    public void load(Order order) {
        this.order = order;
        Object current = null;
        if (order != null && !Order.isEmpty(order) && order.getAttributes() != null) {
            current = order.getAttributes().getValue(attribute.getClass());
        }
        this.loadedValue = current;
        this.value = current;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Whether the entry holds a value. */
    public boolean isSet() {
        return value != null && !(value instanceof String && ((String) value).isEmpty());
    }

    /** Whether the value differs from the one loaded from the order. */
    public boolean isModified() {
        return !Objects.equals(value, loadedValue);
    }

    @Override
    public boolean isEnabled() {
        return access == null || access.test(order);
    }

    @Override
    public boolean isAvailable() {
        return isEnabled();
    }

    /**
     * The values offered for the entry: the attribute's choices for the order when it has choices,
     * otherwise the value it holds, if any.
     */
    public Object[] getChoices() {
        if (attribute instanceof ChoiceAttribute) {
            Attributes attributes = order == null || order.getAttributes() == null ? Attributes.EMPTY : order.getAttributes();
            Object[] choices = ((ChoiceAttribute<?>) attribute).getChoices(order, attributes, IbTypes.EMPTY);
            if (choices != null) {
                return choices;
            }
        }
        return isSet() ? new Object[] { value } : new Object[0];
    }

    @Override
    public String toString() {
        return attribute.getDisplayName() + "=" + value;
    }
}
