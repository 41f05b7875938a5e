package norrivio.components;

import norrivio.Attribute;

import veldaren.FormattedIntField;

/**
 * A field for a whole-number attribute of an order default, such as a duration or a size.
 */
public class IntAttribField extends FormattedIntField {

    private static final long serialVersionUID = 1L;

    private final Attribute<?> attribute;

    /** A field of the given width in columns, for values from 0 up. */
    public IntAttribField(Attribute<?> attribute, int columns) {
        super(columns);
        this.attribute = attribute;
        setName(attribute.getClass().getSimpleName());
    }

    /** The attribute the field edits. */
    public Attribute<?> getAttribute() {
        return attribute;
    }

    /** The value typed; Integer.MAX_VALUE, an attribute's unset value, when the field is empty or out of range. */
    @Override
    public int getValue() {
        Integer value = getSuperValueOrNull();
        return value == null ? Integer.MAX_VALUE : value;
    }

    /** Shows the value; the unset value Integer.MAX_VALUE leaves the field empty. */
    @Override
    public void setValue(int value) {
        if (value == Integer.MAX_VALUE) {
            setText("");
        } else {
            super.setValue(value);
        }
    }

    /** The value typed, as getValue. */
    public int getIntValue() {
        return getValue();
    }

    public void setIntValue(int value) {
        setValue(value);
    }
}
