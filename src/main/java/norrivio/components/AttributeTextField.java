package norrivio.components;

import javax.swing.JTextField;

import norrivio.Attribute;

import jclient.Order;

/**
 * A text field that edits one attribute of an order as text: load shows the order's value,
 * store sets the attribute from the typed text.
 */
public class AttributeTextField<T> extends JTextField {

    private static final long serialVersionUID = 1L;

    private final Attribute<T> attribute;

    public AttributeTextField(Attribute<T> attribute) {
        this.attribute = attribute;
        setName(attribute.getClass().getSimpleName());
    }

    /** The attribute the field edits. */
    public Attribute<T> getAttribute() {
        return attribute;
    }

    /** Shows the order's value of the attribute; empty where it holds none. */
    public void load(Order order) {
        String text = order.getAttributes().getString(attribute.getClass());
        setText(text == null ? "" : text);
    }

    /** Sets the order's attribute from the text; false when the text is refused. */
    public boolean store(Order order) {
        return order.setAttribute(attribute.getClass(), getText(), order.getMarketRules());
    }
}
