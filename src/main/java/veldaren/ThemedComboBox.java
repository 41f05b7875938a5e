package veldaren;

import javax.swing.ComboBoxModel;

/**
 * A combo box drawn in the current theme's field colors.
 */
public class ThemedComboBox<T> extends StyledComboBox<T> {

    public ThemedComboBox(ComboBoxModel<T> model) {
        super(model);
    }
}
