package feature.error;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Secondary button of the report dialog: closes it without writing a report.
 */
class CellValueCalculator extends ActionBase {

    final ProblemReportDialog dialog;

    CellValueCalculator(ProblemReportDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        dialog.close();
    }
}
