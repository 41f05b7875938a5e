package feature.clearing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reloads the rows of the clearing dialog when the advisor's ungrouped-accounts setting changes,
 * unless the dialog is already closed.
 */
class ClearingListener implements ChangeListener {
    final ClearingDialogPanel panel;

    ClearingListener(ClearingDialogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!ClearingDialogPanel.isClosed(panel)) {
            ClearingDialogPanel.modelOf(panel).reload();
        }
    }
}
