package pelbetec.order;

import javax.swing.JComboBox;

/**
 * Combo of the choices of an order preset option; the selection is the chosen option.
 */
public class OrderChoiceComboBox<V> extends JComboBox<V> {

    @SafeVarargs
    public OrderChoiceComboBox(V... choices) {
        super(choices);
    }

    /** The chosen option. */
    @SuppressWarnings("unchecked")
    public V getChoice() {
        return (V) getSelectedItem();
    }
}
