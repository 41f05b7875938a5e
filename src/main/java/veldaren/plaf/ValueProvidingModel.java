package veldaren.plaf;

import javax.swing.ComboBoxModel;

/** A combo box model whose selection stands for a value other than the selected item. */
public interface ValueProvidingModel<E> extends ComboBoxModel<E> {

    /** The value the selected item stands for; shown in the combo's value area. */
    Object getSelectedValue();
}
