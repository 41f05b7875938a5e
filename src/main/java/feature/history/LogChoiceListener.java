package feature.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the log file field, Browse and the stored choice in step when the halt or log choice
 * changes.
 */
class LogChoiceListener implements ActionListener {

    final ErrorHandlingPanel panel;

    LogChoiceListener(ErrorHandlingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ErrorHandlingPanel.refreshEnabledState(panel);
    }
}
