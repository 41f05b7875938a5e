/*
 * Submit button action for ErrorReportDialog; it calls the static submit helper, which requires a
 * description before anything is sent.
 */
package jclient.login;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class SubmitReportAction extends ActionBase {

    final ErrorReportDialog dialog;

    SubmitReportAction(final ErrorReportDialog dialog, final Tag text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void onAction(ActionEvent e) {
        ErrorReportDialog.submit(dialog);
    }
}
