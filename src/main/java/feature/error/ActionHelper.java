package feature.error;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Primary button of the report dialog: writes the report to a new file and closes the dialog.
 */
class ActionHelper extends ActionBase {

    final ProblemReportDialog dialog;

    ActionHelper(ProblemReportDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        try {
            File report = File.createTempFile("problem-report", ".txt");
            dialog.submitReport(report, UUID.randomUUID().toString());
        } catch (IOException ex) {
            ProblemReportDialog.getLogger().error("Problem report file not created", ex);
        }
        dialog.close();
    }
}
