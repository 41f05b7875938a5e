package veldaren;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * A combo box drawn flat in the colors of the current look: field background, no focus ring.
 */
public class StyledComboBox<T> extends JtsComboBox<T> {

    public StyledComboBox(ComboBoxModel<T> model) {
        super(model);
        applyStyle();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        applyStyle();
    }

    private void applyStyle() {
        Color background = UIManager.getColor("TextField.background");
        if (background != null) {
            setBackground(background);
        }
        setFocusable(true);
        setOpaque(false);
    }
}
