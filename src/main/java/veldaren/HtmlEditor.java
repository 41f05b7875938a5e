package veldaren;

import javax.swing.JList;

/**
 * Runs after a click in a combo's value list has put the value into the combo: the focus goes
 * back to the combo with the caret after the value, so typing can go on.
 */
class HtmlEditor implements ComboListener {

    private final ComboPopupList<?> popup;
    private final JList<?> list;
    private final JTSCombo<?> combo;

    HtmlEditor(ComboPopupList<?> popup, JList<?> list, JTSCombo<?> combo) {
        this.popup = popup;
        this.list = list;
        this.combo = combo;
    }

    @Override
    public void clicked() {
        list.clearSelection();
        if (combo != null) {
            combo.requestFocusInWindow();
            combo.setCaretPosition(combo.getDocument().getLength());
        }
        popup.markChanged();
    }
}
