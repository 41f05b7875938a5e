/*
 * The Tags.SHOW_SELECTED action reads the dialog's selected logs and sets them back through
 * setSelectedLogs, so the current selection is applied again.
 */
package jclient.logging;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/**
 * A push button listener for {@link EdtTask}.
 */
class ToggleLogAction extends ActionBase {
    public ToggleLogAction(EdtTask edtTask) {
        super(Tags.SHOW_SELECTED, true);
        owner = edtTask;
    }

    @Override
    public void perform(ActionEvent evt) {
        EdtTask.setSelectedLogs(owner, EdtTask.getSelectedLogs(owner));
    }

    final EdtTask owner;
}
