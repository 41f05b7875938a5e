package veldaren.table;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.JtsComboBoxUI;

/**
 * The UI of a {@link SimpleTreeCombo}: its popup is a menu of the tree under the combo's root.
 */
class PopupTreeCombo$1 extends JtsComboBoxUI {

    final SimpleTreeCombo combo;

    PopupTreeCombo$1(SimpleTreeCombo combo) {
        this.combo = combo;
    }

    @Override
    protected ComboPopup createPopup() {
        return new ComboMenuPopup(combo, (veldaren.KeyHandler) comboBox);
    }
}
