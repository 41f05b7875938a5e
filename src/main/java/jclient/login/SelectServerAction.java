/*
 * Select button action for ServerSelectionDialog; it goes through the same static select helper as
 * a double click, so both store the path and close the dialog.
 */
package jclient.login;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class SelectServerAction extends ActionBase {

    final ServerSelectionDialog dialog;

    SelectServerAction(final ServerSelectionDialog dialog, final Tag text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void onAction(ActionEvent e) {
        ServerSelectionDialog.select(dialog);
    }
}
