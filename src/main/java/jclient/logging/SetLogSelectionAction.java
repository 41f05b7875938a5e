/*
 * The Tags.ADD_SELECTED action, which passes the dialog's currently selected logs to
 * EdtTask.appendLogs each time it is performed.
 */
package jclient.logging;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/**
 * A part of {@link EdtTask} implementation.
 */
class SetLogSelectionAction extends ActionBase {
    public SetLogSelectionAction(EdtTask select) {
        super(Tags.ADD_SELECTED, true);
        owner = select;
    }

    @Override
    public void perform(ActionEvent evt) {
        EdtTask.appendLogs(owner, EdtTask.getSelectedLogs(owner));
    }

    final EdtTask owner;
}
