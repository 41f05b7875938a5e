package trader.order.entry;

import jutils.Quantity;

/**
 * The size shown in an order entry size field, with where it came from: the value is the field's,
 * the default is the size the field was set up with, and the size type tells whether the size is
 * the default one or one the user typed (a norrivio.attribs.holder.SizeHolder.SizeSource).
 */
public class SizeValueHolder {

    private final OrderEntryField2 field;
    private volatile Enum<?> sizeType;

    SizeValueHolder(OrderEntryField2 field) {
        this.field = field;
    }

    public void setValue(Quantity value) {
        if (value != null) {
            field.setValue(value);
        }
    }

    /** The size in the field; null while it shows none. */
    public Quantity getValue() {
        return field.getCurrentValue();
    }

    /** The size the field was set up with; null when it has none. */
    public Number getDefaultValue() {
        return field.getDefaultQuantity();
    }

    public void setSizeType(Enum<?> sizeType) {
        this.sizeType = sizeType;
    }

    /** Where the size came from; null until set. */
    public Enum<?> getSizeType() {
        return sizeType;
    }
}
