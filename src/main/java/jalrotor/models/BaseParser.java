package jalrotor.models;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the name field of the model dialog: while the user has not typed a code of their own,
 * the code is derived from the name as it changes.
 */
class BaseParser implements DocumentListener {
    final AbstractModelDialog dialog;

    BaseParser(AbstractModelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        nameChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        nameChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    private void nameChanged() {
        if (AbstractModelDialog.isCodeChanged(dialog) || !AbstractModelDialog.getCodeFieldOf(dialog).isEditable()) {
            return;
        }
        // The code field cannot be changed from within the name field's notification.
        SwingUtilities.invokeLater(this::deriveCode);
    }

    private void deriveCode() {
        if (AbstractModelDialog.isCodeChanged(dialog)) {
            return;
        }
        String code = dialog.deriveCode(AbstractModelDialog.getNameFieldOf(dialog).getText().trim());
        AbstractModelDialog.getCodeFieldOf(dialog).setText(code == null ? "" : code);
    }
}
