package feature.error;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the send and don't send boxes of the report dialog and keeps one of them selected.
 */
class SendChoiceListener implements ActionListener {

    final ProblemReportDialog dialog;

    SendChoiceListener(ProblemReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel is built after this listener, so it is looked up on each event.
        ReportContentPanel entry = entryOf(e);
        if (entry != null) {
            entry.sendChoiceChanged(e.getSource());
        }
    }

    private static ReportContentPanel entryOf(ActionEvent e) {
        Object source = e.getSource();
        if (!(source instanceof java.awt.Component)) {
            return null;
        }
        return (ReportContentPanel) javax.swing.SwingUtilities.getAncestorOfClass(ReportContentPanel.class, (java.awt.Component) source);
    }
}
