package veldaren;

import javax.swing.ComboBoxModel;

/**
 * A combo box over a model that supplies and filters its entries.
 */
public class ModelComboBox<T> extends KeyHandler<T> {

    public ModelComboBox(ComboBoxModel<T> model) {
        super(model);
    }
}
