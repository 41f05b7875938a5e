package trader.quotedetails;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Selects the whole symbol when the selector's text field gets the focus, so typing replaces it.
 */
class EditorFocusListener extends FocusAdapter {

    final ContractSelectorPanel panel;
    final JTextField field;

    EditorFocusListener(ContractSelectorPanel panel, JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        field.setSelectionStart(0);
        field.setSelectionEnd(field.getText().length());
    }
}
