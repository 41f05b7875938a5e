package norrivio.components;

import veldaren.ColumnLabel;

import norrivio.Attribute;
import norrivio.EnumAttribute;

import jfix.TwsEnum;

/**
 * A combo box offering the values an order attribute allows; for an attribute with a fixed list
 * of values those values, in their order.
 */
public class AttributeComboBox<T> extends ColumnLabel<T> {

    private final Attribute<?> attribute;

    public AttributeComboBox(Attribute<?> attribute) {
        this(attribute, true);
    }

    /** With selectDefault the attribute's default value starts selected, else none. */
    @SuppressWarnings("unchecked")
    public AttributeComboBox(Attribute<?> attribute, boolean selectDefault) {
        this.attribute = attribute;
        if (attribute instanceof EnumAttribute) {
            EnumAttribute values = (EnumAttribute) attribute;
            for (TwsEnum value : values.getAllowedValues()) {
                addItem((T) value);
            }
            setSelectedItem(selectDefault ? values.getDefaultValue() : null);
        }
    }

    /** The attribute whose values the box offers. */
    public Attribute<?> getAttribute() {
        return attribute;
    }
}
