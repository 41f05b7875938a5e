package jalrotor.portfolio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the quantity field of the move dialog: OK is enabled only while a quantity is entered.
 */
class MissingContractDetailsColumn implements DocumentListener {
    final MovePositionDialog dialog;

    MissingContractDetailsColumn(MovePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.updateOkEnabled();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.updateOkEnabled();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.updateOkEnabled();
    }
}
