/*
 * Swing UI for ClearingComboBox that installs a ClearingComboPopup built from the combo's list
 * model and listener, and sends every show or hide request to that popup.
 */
package feature.clearing;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

class ComboUI extends BasicComboBoxUI {
    final ClearingComboBox combo;

    ComboUI(final ClearingComboBox combo) {
        super();
        this.combo = combo;
    }

    @Override
    protected ComboPopup createPopup() {
        return new ClearingComboPopup(comboBox, combo.getListModel(), combo.getListener());
    }

    @Override
    public void setPopupVisible(final JComboBox c, final boolean v) {
        // Until the popup has been created, show and hide requests are ignored.
        if (popup == null) return;
        ((ClearingComboPopup) popup).setVisible(v);
    }
}
