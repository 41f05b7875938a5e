/*
 * Recover-only button action for ErrorReportDialog: it closes the dialog, then starts settings
 * recovery without sending a report.
 */
package jclient.login;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ConfirmRecoveryAction extends ActionBase {

    final ErrorReportDialog dialog;

    ConfirmRecoveryAction(final ErrorReportDialog dialog, final Tag text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void onAction(ActionEvent e) {
        dialog.dispose();
        // Stamping the time makes isReportDue false for the next 12 hours, the same as after a
        // submitted report.
        ErrorReportDialog.setLastReportTime(System.currentTimeMillis());
        ErrorReportDialog.recover(dialog);
    }
}
