package veldaren;

import java.util.Collection;

import javax.swing.ComboBoxModel;

import syvivio.OrderType;

/**
 * A combo box of order types, or of items naming one; {@link #getSelectedType()} gives the type of
 * the selection.
 */
public class TypedComboBox<T> extends KeyHandler<T> {

    public TypedComboBox() {
        super();
    }

    public TypedComboBox(T[] items) {
        super(items);
    }

    public TypedComboBox(ComboBoxModel<T> model) {
        super(model);
    }

    public TypedComboBox(Collection<? extends T> items) {
        super(items);
    }

    /** The order type of the selection, or null when it names none. */
    public OrderType getSelectedType() {
        Object selected = getSelectedItem();
        if (selected instanceof OrderType) {
            return (OrderType) selected;
        }
        return selected == null ? null : OrderType.fromName(selected.toString());
    }
}
