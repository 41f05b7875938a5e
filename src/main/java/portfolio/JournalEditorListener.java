/*
 * Relays each document change to the static percentageChanged of the one close dialog given at
 * construction, whatever kind of edit fired it.
 */
package portfolio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the custom percent as it is typed. */
class JournalEditorListener implements DocumentListener {

    private final ClosePositionOrderTypeDlg dialog;

    JournalEditorListener(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        ClosePositionOrderTypeDlg.percentageChanged(dialog);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        ClosePositionOrderTypeDlg.percentageChanged(dialog);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Attribute changes leave the text as it was, yet the check runs here too.
        ClosePositionOrderTypeDlg.percentageChanged(dialog);
    }
}
