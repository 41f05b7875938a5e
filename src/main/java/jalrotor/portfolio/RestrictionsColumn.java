package jalrotor.portfolio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the price field of the move dialog: typing a price chooses the custom price, so the
 * move is made at the price typed.
 */
class RestrictionsColumn implements DocumentListener {
    final MovePositionDialog dialog;

    RestrictionsColumn(MovePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        onPriceEdited(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        onPriceEdited(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        onPriceEdited(e);
    }

    private void onPriceEdited(DocumentEvent e) {
        // Clearing the field leaves the price choice as it is.
        if (e.getDocument().getLength() > 0 && !dialog.customPriceButton.isSelected()) {
            dialog.customPriceButton.setSelected(true);
        }
    }
}
