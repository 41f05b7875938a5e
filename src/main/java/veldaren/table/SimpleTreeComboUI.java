package veldaren.table;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.JtsComboBoxUI;

/**
 * The UI of a {@link SimpleTreeCombo}: its popup is a menu of the tree under the combo's root.
 */
class SimpleTreeComboUI extends JtsComboBoxUI {

    final SimpleTreeCombo combo;

    SimpleTreeComboUI(SimpleTreeCombo combo) {
        this.combo = combo;
    }

    @Override
    protected ComboPopup createPopup() {
        return new ComboMenuPopup(combo, (veldaren.KeyHandler) comboBox);
    }
}
