package jcolumn.quantity.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the account quantities dialog; it is kept to be shown again with new quantities.
 */
final class CloseListener implements ActionListener {

    final AccountInfoDialog dialog;

    CloseListener(AccountInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog();
    }
}
