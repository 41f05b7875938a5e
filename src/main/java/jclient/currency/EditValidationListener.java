package jclient.currency;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks the input of the position edit dialog again on every edit of its fields.
 */
final class EditValidationListener implements DocumentListener {
    final PositionEditDialog dialog;

    EditValidationListener(PositionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        PositionEditDialog.performValidate(dialog);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        PositionEditDialog.performValidate(dialog);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        PositionEditDialog.performValidate(dialog);
    }
}
