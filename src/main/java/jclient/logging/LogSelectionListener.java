/*
 * Keeps the select action and the dialog button in step with the selection in the log list.
 */
package jclient.logging;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import trader.action.ActionBase;

/**
 * A listener for selecting a log displayed in a log list window.
 */
class LogSelectionListener implements ListSelectionListener {
    final EdtTask owner;

    LogSelectionListener(EdtTask dialog) {
        owner = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        final String[] strings = EdtTask.getStrings();
        boolean adjusting = event.getValueIsAdjusting();
        // Events fired while the selection is still adjusting are skipped. Once it settles, the
        // same flag is reused to hold whether the selection is empty.
        if (strings == null) {
            if (adjusting) {
                return;
            }
            final ListSelectionModel model = EdtTask.getLogList(owner).getSelectionModel();
            adjusting = model.isSelectionEmpty();
        }
        final boolean selected;
        if (strings == null) {
            selected = !adjusting;
        } else {
            selected = adjusting;
        }
        final ActionBase action = EdtTask.getSelectAction(owner);
        boolean enabled = selected;
        // The select action also needs selected logs. A non-empty selection whose getSelectedLogs
        // result is empty leaves the action disabled while the button is enabled.
        if (strings == null) {
            if (selected) {
                enabled = EdtTask.isNotEmpty(EdtTask.getSelectedLogs(owner));
            } else {
                enabled = false;
            }
        }
        action.setEnabled(enabled);
        EdtTask.getButton(owner).setEnabled(selected);
    }
}
