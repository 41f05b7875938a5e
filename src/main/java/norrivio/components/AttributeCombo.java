package norrivio.components;

import java.util.Objects;

import javax.swing.JComboBox;

import jclient.Order;

import norrivio.Attribute;

/**
 * A combo box choosing the value of one order attribute; the chosen value is saved to an order's
 * attributes.
 */
public class AttributeCombo<T> extends JComboBox<T> {

    private final Attribute<?> attribute;

    public AttributeCombo(Attribute<?> attribute) {
        this.attribute = attribute;
    }

    /** Selects the value where the box offers it; otherwise nothing is selected. */
    public void selectValue(Object value) {
        for (int i = 0; i < getItemCount(); i++) {
            if (Objects.equals(getItemAt(i), value)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    /** Keeps the selected value as the order's value of the attribute; no selection removes it. */
    public void save(Order order) {
        order.getAttributes().setValue(attribute.getClass(), getSelectedItem());
    }
}
