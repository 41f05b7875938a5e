/*
 * Cancel button action for ServerSelectionDialog that only disposes the dialog, so the selected
 * path keeps whatever it held: null unless a selection was made.
 */
package jclient.login;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class CancelServerAction extends ActionBase {

    final ServerSelectionDialog dialog;

    CancelServerAction(final ServerSelectionDialog dialog, final Tag text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void onAction(ActionEvent e) {
        dialog.dispose();
    }
}
