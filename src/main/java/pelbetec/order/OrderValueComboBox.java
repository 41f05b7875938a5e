package pelbetec.order;

import javax.swing.JComboBox;

/**
 * Combo of the values an order preset field can take.
 */
public class OrderValueComboBox<V> extends JComboBox<V> {

    @SafeVarargs
    public OrderValueComboBox(V... values) {
        super(values);
    }

    /** The selected value. */
    @SuppressWarnings("unchecked")
    public V getValue() {
        return (V) getSelectedItem();
    }
}
