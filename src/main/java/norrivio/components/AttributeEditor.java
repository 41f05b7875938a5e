package norrivio.components;

import norrivio.Attribute;
import norrivio.AttributeHolder;
import norrivio.EnumAttribute;

import jclient.Order;

import jfix.TwsEnum;

/**
 * A combo box that edits one attribute of an order: load shows the order's value, store puts
 * the chosen value on the order, or removes the attribute when nothing is chosen.
 */
public class AttributeEditor<T> extends AttributeComboBox<T> {

    private static final long serialVersionUID = 1L;

    public AttributeEditor(Attribute<?> attribute) {
        super(attribute, true);
    }

    /** An editor of the holder's attribute; with selectDefault its default value starts selected. */
    public AttributeEditor(AttributeHolder holder, boolean selectDefault) {
        super(holder.getAttribute(), selectDefault);
    }

    /** Selects the value the order holds for the attribute; none where it holds none. */
    public void load(Order order) {
        setSelectedItem(valueOf(order));
    }

    /** Puts the selected value on the order. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void store(Order order) {
        Attribute<?> attribute = getAttribute();
        Object selected = getSelectedItem();
        if (selected == null) {
            order.getAttributes().set(attribute.getClass(), (Attribute<?>) null);
            order.attributesChanged();
            return;
        }
        Attribute<?> copy = attribute.copy();
        if (copy instanceof AttributeHolder) {
            ((AttributeHolder) copy).setValue(selected);
        } else if (copy instanceof EnumAttribute && selected instanceof TwsEnum) {
            ((EnumAttribute) copy).setValue((TwsEnum) selected);
        } else {
            order.getAttributes().setValue(attribute.getClass(), selected);
            order.attributesChanged();
            return;
        }
        order.getAttributes().set(attribute.getClass(), copy);
        order.attributesChanged();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object valueOf(Order order) {
        Attribute<?> attribute = getAttribute();
        Attribute<?> held = order.getAttributes().find((Class) attribute.getClass());
        if (held instanceof AttributeHolder) {
            return ((AttributeHolder) held).getValue();
        }
        if (held instanceof EnumAttribute) {
            return ((EnumAttribute) held).getValue();
        }
        return order.getAttributes().getValue(attribute.getClass());
    }
}
