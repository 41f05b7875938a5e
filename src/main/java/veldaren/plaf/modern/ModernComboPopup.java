package veldaren.plaf.modern;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup list of a modern combo box: a thin outline in the combo's separator colour and list
 * colours taken from the combo.
 */
class ModernComboPopup extends BasicComboPopup {

    private final ModernComboBoxUI ui;

    ModernComboPopup( ModernComboBoxUI ui, JComboBox combo ) {
        super( combo );
        this.ui = ui;
        applyLook();
    }

    /** The UI that made the popup. */
    ModernComboBoxUI getComboUI() {
        return ui;
    }

    private void applyLook() {
        // The UI's colours, since the popup is made before the UI marks the combo with its separator.
        Color separator = ModernComboBoxUI.getColorBag( ui ).getListSeparator();
        Color outline = separator != null ? separator : comboBox.getForeground();
        setBorder( BorderFactory.createLineBorder( outline, 1 ) );
        list.setFont( comboBox.getFont() );
        list.setBackground( comboBox.getBackground() );
        list.setForeground( comboBox.getForeground() );
    }

    @Override
    public void show() {
        // The combo's font may have changed since the popup was made.
        list.setFont( comboBox.getFont() );
        super.show();
    }
}
